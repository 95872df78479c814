/*
 * Converts an AssetSubType to and from XStream child nodes, writing only non-null fields and
 * reading children in any order by name. The parent asset type travels as its id alone and comes
 * back as a new AssetType built from that id. It is built with the no-argument constructor, so its
 * protocol is 19, which nothing here reads.
 */
package uk.co.dravevio.treesurveycommon.xstream.converter;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import uk.co.dravevio.treesurveycommon.database.beans.AssetSubType;
import uk.co.dravevio.treesurveycommon.database.beans.AssetType;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public 
class AssetSubTypeConverter extends AbstractConverter {

	@Override
	public	void	marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		AssetSubType	assetSubType	=	(AssetSubType)source;

		writeField(writer, "assetSubTypeId", assetSubType.getAssetSubTypeId());
		// The asset type must be set, since it is dereferenced to get its id.
		writeField(writer, "assetTypeId", assetSubType.getAssetType().getAssetTypeId());
		writeField(writer, "subTypeName", assetSubType.getSubTypeName());
		writeField(writer, "scientificName", assetSubType.getScientificName());
		writeField(writer, "height", assetSubType.getHeight());
		writeField(writer, "symbol", assetSubType.getSymbol());
		// Booleans are written as true or false and read with Boolean.parseBoolean, so any other
		// text reads back as false.
		writeField(writer, "ownForm", assetSubType.isOwnForm());
		writeField(writer, "deleted", assetSubType.isDeleted());
		writeDate(writer, NODE_MODIFIED_DATE, assetSubType.getModifiedDate());
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		AssetSubType assetType = new AssetSubType();

		while (reader.hasMoreChildren()) {
			reader.moveDown();
			String nodeName = reader.getNodeName();
			// The id written as assetSubTypeId is restored through setId; unknown node names fall
			// through every test and are skipped.
			if (reader.getNodeName().equals("assetSubTypeId")) assetType.setId(StringUtils.toUUID(reader.getValue()));
			else if (nodeName.equals("assetTypeId")) assetType.setAssetType(new AssetType(StringUtils.toUUID(reader.getValue())));
			else if (nodeName.equals("subTypeName")) assetType.setSubTypeName(reader.getValue());
			else if (nodeName.equals("scientificName")) assetType.setScientificName(reader.getValue());
			else if (nodeName.equals("height")) assetType.setHeight(Double.parseDouble(reader.getValue()));
			else if (nodeName.equals("symbol")) assetType.setSymbol(reader.getValue());
			else if (nodeName.equals("ownForm")) assetType.setOwnForm(Boolean.parseBoolean(reader.getValue()));
			else if (nodeName.equals("deleted")) assetType.setDeleted(Boolean.parseBoolean(reader.getValue()));
			else if (nodeName.equals(NODE_MODIFIED_DATE)) assetType.setModifiedDate(readDate(reader, NODE_MODIFIED_DATE));
			// Must run for each child so that the reader returns to this node before the next
			// hasMoreChildren check.
			reader.moveUp();
		}

		return assetType;
	}

	@Override
	public boolean canConvert(Class clazz) {
		return clazz.equals(AssetSubType.class);
	}
}
