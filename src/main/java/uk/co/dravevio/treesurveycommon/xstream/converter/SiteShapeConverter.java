/*
 * Maps SiteShape beans to flat XML elements and back for XStream. marshal writes the id, the
 * optional site id, the shape as text, the radius, styling and deletion state. It writes the same
 * elements whatever the protocol. unmarshal rebuilds a SiteShape by element name and links the
 * site through an id-only Site stub.
 */
package uk.co.dravevio.treesurveycommon.xstream.converter;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import uk.co.dravevio.treesurveycommon.database.beans.Site;
import uk.co.dravevio.treesurveycommon.database.beans.SiteShape;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class SiteShapeConverter extends AbstractConverter {

	public void marshal(Object obj, HierarchicalStreamWriter writer, MarshallingContext context) {
		
		SiteShape siteShape = (SiteShape) obj;
		writeField(writer, "siteShapeId", siteShape.getSiteShapeId());
		// A shape with no site omits siteId; on reading, the site then stays as a new SiteShape
		// leaves it.
		if (siteShape.getSite() != null) {
			writeField(writer, "siteId", siteShape.getSite().getSiteId());
		}
		// getShape must be non-null here. The shape travels as text and is restored by passing
		// that string straight to setShape.
		writeField(writer, "shape", siteShape.getShape().toText());
		writeField(writer, "radius", siteShape.getRadius());
		writeField(writer, "deleted", siteShape.isDeleted());
		writeDate(writer, "modifiedDate", siteShape.getModifiedDate());
		writeField(writer, "colour", siteShape.getColour());
		writeField(writer, "strokeWidth", siteShape.getStrokeWidth());
		writeField(writer, "zIndex", siteShape.getzIndex());
	}
	
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		SiteShape siteShape = new SiteShape();
		while(reader.hasMoreChildren()) {
			reader.moveDown();
			String field = reader.getNodeName();
			
			if (reader.getNodeName().equals("siteShapeId")) {
				siteShape.setSiteShapeId(StringUtils.toUUID(reader.getValue()));
			} else if (field.equals("siteId")) {
				siteShape.setSite(new Site(StringUtils.toUUID(reader.getValue())));
			} else if (field.equals("shape")) {
				siteShape.setShape(reader.getValue());
			} else if (field.equals("radius")) {
				// radius, strokeWidth and zIndex must be integer text; parseInt throws on anything
				// else, including an empty element.
				siteShape.setRadius(Integer.parseInt(reader.getValue()));
			} else if (field.equals("colour")) {
				siteShape.setColour(reader.getValue());
			} else if (field.equals("strokeWidth")) {
				siteShape.setStrokeWidth(Integer.parseInt(reader.getValue()));
			} else if (field.equals("zIndex")) {
				siteShape.setzIndex(Integer.parseInt(reader.getValue()));
			} else if (field.equals("deleted")) {
				siteShape.setDeleted(Boolean.parseBoolean(reader.getValue()));
			} else if (field.equals("modifiedDate")) {
				siteShape.setModifiedDate(readDate(reader, "modifiedDate"));
			}
			reader.moveUp();
		}
		return siteShape;
	}
	
	public boolean canConvert(@SuppressWarnings("rawtypes") Class clazz) {
		return clazz.equals(SiteShape.class);
	}
}
