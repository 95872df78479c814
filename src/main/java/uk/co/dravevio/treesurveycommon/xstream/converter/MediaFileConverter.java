/*
 * Converts a MediaFile to and from named XML child elements for XStream, which selects it only for
 * the exact MediaFile class. marshal writes each property through the inherited writeField and
 * writeDate helpers, with the owning inspection reduced to its UUID. unmarshal reads the children
 * back in any order into a new MediaFile and ignores names it does not know.
 */
package uk.co.dravevio.treesurveycommon.xstream.converter;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import uk.co.dravevio.treesurveycommon.database.beans.Inspection;
import uk.co.dravevio.treesurveycommon.database.beans.MediaFile;
import uk.co.dravevio.treesurveycommon.database.beans.MediaFileCategory;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class MediaFileConverter extends AbstractConverter {

	/** {@inheritDoc} */
	public boolean canConvert(@SuppressWarnings("rawtypes") Class type) {
		return type.equals(MediaFile.class);
	}

	/** {@inheritDoc} */
	public void marshal(Object object, HierarchicalStreamWriter writer, MarshallingContext context) {
		MediaFile mediaFile = (MediaFile) object;
		writeField(writer, "mediaFileId", mediaFile.getMediaFileId());
		writeField(writer, "assetId", mediaFile.getAssetId());
		writeField(writer, "sequence", mediaFile.getSequence());
		writeDate(writer, "createdDate", mediaFile.getCreatedDate());
		writeField(writer, "originalFilename", mediaFile.getOriginalFilename());
		writeField(writer, "fileExtension", mediaFile.getFileExtension());
		writeField(writer, "fileSize", mediaFile.getFileSize());
		// getInspection() is dereferenced without a check, so a MediaFile needs an Inspection
		// before it can be marshalled.
		writeField(writer, "inspectionId", mediaFile.getInspection().getInspectionId());
		writeField(writer, "category", mediaFile.getCategory());
		writeField(writer, "caption", mediaFile.getCaption());
		writeField(writer, "deleted", mediaFile.isDeleted());
		writeDate(writer, "modifiedDate", mediaFile.getModifiedDate());
	}

	/** {@inheritDoc} */
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		MediaFile mediaFile = new MediaFile();
		// moveDown and moveUp are paired on every pass, including for unrecognised nodes, so the
		// reader is back at the parent before the next hasMoreChildren check.
		while (reader.hasMoreChildren()) {
			reader.moveDown();
			String nodeName = reader.getNodeName();
			if (reader.getNodeName().equals("mediaFileId")) {
				mediaFile.setId(StringUtils.toUUID(reader.getValue()));
			} else if (nodeName.equals("modifiedDate")) {
				mediaFile.setModifiedDate(readDate(reader, "modifiedDate"));
			} else if (nodeName.equals("deleted")) {
				mediaFile.setDeleted(Boolean.parseBoolean(reader.getValue()));
			} else if (nodeName.equals("inspectionId")) {
				// The Inspection is created from the UUID alone, standing in for the link.
				mediaFile.setInspection(new Inspection(StringUtils.toUUID(reader.getValue())));
			} else if (nodeName.equals("assetId")) {
				mediaFile.setAssetId(StringUtils.toUUID(reader.getValue()));
			} else if (nodeName.equals("sequence")) {
				mediaFile.setSequence(Integer.parseInt(reader.getValue()));
			} else if (nodeName.equals("createdDate")) {
				mediaFile.setCreatedDate(readDate(reader, "createdDate"));
			} else if (nodeName.equals("originalFilename")) {
				mediaFile.setOriginalFilename(reader.getValue());
			} else if (nodeName.equals("fileExtension")) {
				mediaFile.setFileExtension(reader.getValue());
			} else if (nodeName.equals("fileSize")) {
				// fileSize is parsed as an int, so text above 2147483647, or non-numeric text,
				// throws NumberFormatException.
				mediaFile.setFileSize(Integer.parseInt(reader.getValue()));
			} else if (nodeName.equals("category")) {
				// The category text is looked up through MediaFileCategory.getFromName, with
				// MediaFileCategory.S passed as the second argument.
				mediaFile.setCategory(MediaFileCategory.getFromName(reader.getValue(), MediaFileCategory.S));
			} else if (nodeName.equals("caption")) {
				mediaFile.setCaption(reader.getValue());
			}
			reader.moveUp();
		}
		return mediaFile;
	}
}
