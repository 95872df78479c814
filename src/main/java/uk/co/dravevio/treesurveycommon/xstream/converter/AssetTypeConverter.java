/*
 * Converts an AssetType to and from XStream child nodes, writing only non-null fields. The estate
 * and family travel as plain text: the estate as its id and the family as its text form, read back
 * into a new Estate built from the id and through AssetFamily.getFromName.
 */
package uk.co.dravevio.treesurveycommon.xstream.converter;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import uk.co.dravevio.treesurveycommon.database.beans.AssetFamily;
import uk.co.dravevio.treesurveycommon.database.beans.AssetType;
import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public 
class AssetTypeConverter extends AbstractConverter {

	@Override
	public	void	marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		AssetType	assetType	=	(AssetType)source;

		writeField(writer, "assetTypeId", assetType.getAssetTypeId());
		writeDate(writer, NODE_MODIFIED_DATE, assetType.getModifiedDate());
		writeField(writer, "assetTypeName", assetType.getAssetTypeName());
		//	The estate id is written under both spellings
		writeField(writer, "estateID", (assetType.getEstate() == null) ? null : assetType.getEstate().getEstateId());
		// A null estate gives null to both writeField calls, so neither node is written; only
		// estateId is matched on read, and an estateID node falls through and is skipped.
		writeField(writer, "estateId", (assetType.getEstate() != null) ? assetType.getEstate().getEstateId() : null);
		// Read back with AssetFamily.getFromName, passing U as the second argument.
		writeField(writer, "assetFamily", assetType.getAssetFamily());
		writeField(writer, "ownForm", assetType.isOwnForm());
		writeField(writer, "deleted", assetType.isDeleted());
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		AssetType assetType = new AssetType();

		while (reader.hasMoreChildren()) {
			reader.moveDown();
			String nodeName = reader.getNodeName();
			// Nodes are matched by name, so the modifiedDate node written second may come in any
			// position; its text must be epoch milliseconds for readDate.
			if (reader.getNodeName().equals("assetTypeId")) assetType.setId(StringUtils.toUUID(reader.getValue()));
			else if (nodeName.equals("assetTypeName")) assetType.setAssetTypeName(reader.getValue());
			else if (nodeName.equals("estateId")) assetType.setEstate(new Estate(StringUtils.toUUID(reader.getValue())));
			else if (nodeName.equals("assetFamily")) assetType.setAssetFamily(AssetFamily.getFromName(reader.getValue(), AssetFamily.U));
			else if (nodeName.equals("ownForm")) assetType.setOwnForm(Boolean.parseBoolean(reader.getValue()));
			else if (nodeName.equals("deleted")) assetType.setDeleted(Boolean.parseBoolean(reader.getValue()));
			else if (nodeName.equals(NODE_MODIFIED_DATE)) assetType.setModifiedDate(readDate(reader, NODE_MODIFIED_DATE));

			// Paired with moveDown for every child, including skipped ones.
			reader.moveUp();
		}

		return assetType;
	}

	@Override
	public boolean canConvert(Class clazz) {
		return clazz.equals(AssetType.class);
	}
}
