/*
 * Converts a MapLayer to and from a flat list of named XML child elements for XStream. marshal
 * writes every property in a fixed order through the inherited writeField and writeDate helpers,
 * with the estate reduced to its UUID. unmarshal walks the children of the current element and
 * matches each node name to a setter, so elements may arrive in any order and unknown ones are
 * skipped.
 */
package uk.co.dravevio.treesurveycommon.xstream.converter;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.database.beans.MapLayer;
import uk.co.dravevio.treesurveycommon.database.beans.MapLayerType;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

/**
 * Class to convert a MapLayer object to and from an XML text stream.
 */
public class MapLayerConverter extends AbstractConverter {

	/** {@inheritDoc} */
	public boolean canConvert(@SuppressWarnings("rawtypes") Class type) {
		// Exact class equality, so subclasses of MapLayer are not handled by this converter.
		return type.equals(MapLayer.class);
	}

	/** {@inheritDoc} */
	public void marshal(Object object, HierarchicalStreamWriter writer, MarshallingContext context) {
		MapLayer mapLayer = (MapLayer) object;
		
		writeField(writer, "mapLayerId", mapLayer.getMapLayerId());
		// getEstate() is not checked for null, so every MapLayer marshalled here must have an
		// Estate.
		writeField(writer, "estateId", mapLayer.getEstate().getEstateId());
		writeField(writer, "layerName", mapLayer.getLayerName());
		writeField(writer, "visible", mapLayer.isVisible());
		writeField(writer, "opacity", mapLayer.getOpacity());
	
		writeField(writer, "layerType", mapLayer.getLayerType());
		writeField(writer, "originalFilename", mapLayer.getOriginalFilename());
		writeField(writer, "imageFormat", mapLayer.getImageFormat());
		writeField(writer, "layerData", mapLayer.getLayerData());
		writeField(writer, "imageWidth", mapLayer.getImageWidth());
		writeField(writer, "imageHeight", mapLayer.getImageHeight());
		writeField(writer, "imageSize", mapLayer.getImageSize());
		writeField(writer, "imageDPI", mapLayer.getImageDPI());
	
		writeField(writer, "projection", mapLayer.getProjection());
	
		writeField(writer, "minX", mapLayer.getMinX());
		writeField(writer, "minY", mapLayer.getMinY());
		writeField(writer, "maxX", mapLayer.getMaxX());
		writeField(writer, "maxY", mapLayer.getMaxY());
		writeField(writer, "scaleX", mapLayer.getScaleX());
		writeField(writer, "scaleY", mapLayer.getScaleY());
		writeField(writer, "rotateX", mapLayer.getRotateX());
		writeField(writer, "rotateY", mapLayer.getRotateY());
	
		writeField(writer, "zIndex", mapLayer.getzIndex());
		writeField(writer, "enabled", mapLayer.isEnabled());
		
		writeField(writer, "deleted", mapLayer.isDeleted());
		writeDate(writer, "modifiedDate", mapLayer.getModifiedDate());
	}

	/** {@inheritDoc} */
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		// Starts from a freshly constructed MapLayer, so any element absent from the input keeps
		// whatever value the MapLayer constructor gives it.
		MapLayer mapLayer = new MapLayer();
		while (reader.hasMoreChildren()) {
			// Each moveDown is paired with the moveUp at the end of the loop body. Skipping the
			// moveUp, even for an unrecognised node, would leave the reader inside the child and
			// break the next hasMoreChildren check.
			reader.moveDown();
			String nodeName = reader.getNodeName();
			if (reader.getNodeName().equals("mapLayerId")) {
				// The id element is stored with setId, while marshal reads it with getMapLayerId.
				mapLayer.setId(StringUtils.toUUID(reader.getValue()));
			} else if (nodeName.equals("estateId")) {
				// The Estate is built from the UUID alone; nothing else about it is read here.
				mapLayer.setEstate(new Estate(StringUtils.toUUID(reader.getValue())));
			} else if (nodeName.equals("layerName")) {
				mapLayer.setLayerName(reader.getValue());
			} else if (nodeName.equals("visible")) {
				mapLayer.setVisible(Boolean.parseBoolean(reader.getValue()));
			} else if (nodeName.equals("opacity")) {
				// Numeric parses throw NumberFormatException on empty or malformed text, which
				// aborts the whole unmarshal; for example opacity "0.5" becomes 0.5, but "abc"
				// fails.
				mapLayer.setOpacity(Double.parseDouble(reader.getValue()));
	
			} else if (nodeName.equals("layerType")) {
				mapLayer.setLayerType(MapLayerType.getFromName(reader.getValue(), MapLayerType.X));
			} else if (nodeName.equals("originalFilename")) {
				mapLayer.setOriginalFilename(reader.getValue());
			} else if (nodeName.equals("imageFormat")) {
				mapLayer.setImageFormat(reader.getValue());
			} else if (nodeName.equals("layerData")) {
				mapLayer.setLayerData(reader.getValue());
			} else if (nodeName.equals("imageWidth")) {
				mapLayer.setImageWidth(Integer.parseInt(reader.getValue()));
			} else if (nodeName.equals("imageHeight")) {
				mapLayer.setImageHeight(Integer.parseInt(reader.getValue()));
			} else if (nodeName.equals("imageSize")) {
				// imageSize is parsed as a long, unlike the int width, height and DPI, so sizes
				// beyond 2147483647 still read back.
				mapLayer.setImageSize(Long.parseLong(reader.getValue()));
			} else if (nodeName.equals("imageDPI")) {
				mapLayer.setImageDPI(Integer.parseInt(reader.getValue()));
	
			} else if (nodeName.equals("projection")) {
				mapLayer.setProjection(Integer.parseInt(reader.getValue()));
	
			} else if (nodeName.equals("minX")) {
				mapLayer.setMinX(Double.parseDouble(reader.getValue()));
			} else if (nodeName.equals("minY")) {
				mapLayer.setMinY(Double.parseDouble(reader.getValue()));
			} else if (nodeName.equals("maxX")) {
				mapLayer.setMaxX(Double.parseDouble(reader.getValue()));
			} else if (nodeName.equals("maxY")) {
				mapLayer.setMaxY(Double.parseDouble(reader.getValue()));
			} else if (nodeName.equals("scaleX")) {
				mapLayer.setScaleX(Double.parseDouble(reader.getValue()));
			} else if (nodeName.equals("scaleY")) {
				mapLayer.setScaleY(Double.parseDouble(reader.getValue()));
			} else if (nodeName.equals("rotateX")) {
				mapLayer.setRotateX(Double.parseDouble(reader.getValue()));
			} else if (nodeName.equals("rotateY")) {
				mapLayer.setRotateY(Double.parseDouble(reader.getValue()));
	
			} else if (nodeName.equals("zIndex")) {
				mapLayer.setzIndex(Integer.parseInt(reader.getValue()));
			} else if (nodeName.equals("enabled")) {
				mapLayer.setEnabled(Boolean.parseBoolean(reader.getValue()));
	
			} else if (nodeName.equals("deleted")) {
				mapLayer.setDeleted(Boolean.parseBoolean(reader.getValue()));
			} else if (nodeName.equals("modifiedDate")) {
				// Dates go through the inherited readDate with the element name rather than a
				// direct parse of getValue.
				mapLayer.setModifiedDate(readDate(reader, "modifiedDate"));
			}
			reader.moveUp();
		}
		// Returns the populated layer; an element with no children yields an untouched new
		// MapLayer.
		return mapLayer;
	}
}
