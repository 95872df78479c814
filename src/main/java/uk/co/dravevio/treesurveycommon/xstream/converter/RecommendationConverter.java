/*
 * Converts a Recommendation to and from named XML child elements for XStream, matched only for the
 * exact Recommendation class. marshal writes its properties through the inherited helpers, linking
 * the inspection and the worker account by UUID. unmarshal rebuilds a new Recommendation from the
 * child elements in any order.
 */
package uk.co.dravevio.treesurveycommon.xstream.converter;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.database.beans.Inspection;
import uk.co.dravevio.treesurveycommon.database.beans.Recommendation;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class RecommendationConverter extends AbstractConverter {

	/** {@inheritDoc} */
	public boolean canConvert(@SuppressWarnings("rawtypes") Class type) {
		return type.equals(Recommendation.class);
	}

	/** {@inheritDoc} */
	public void marshal(Object object, HierarchicalStreamWriter writer, MarshallingContext context) {
		Recommendation rec = (Recommendation) object;
		writeField(writer, "recommendationId", rec.getRecommendationId());
		// getInspection() must be non-null here, as it is dereferenced without a check.
		writeField(writer, "inspectionId", rec.getInspection().getInspectionId());
		writeField(writer, "itemNumber", rec.getItemNumber());
		writeField(writer, "recommendation", rec.getRecommendation());
		writeField(writer, "timescale", rec.getTimescale());
		writeField(writer, "workNotes", rec.getWorkNotes());
		writeDate(writer, "workDate", rec.getWorkDate());
		// When workBy is null the element is left out, so reading the output back leaves workBy as
		// a freshly constructed Recommendation has it.
		if (rec.getWorkBy() != null)
			writeField(writer, "workBy", rec.getWorkBy().getAccountId());
		writeField(writer, "deleted", rec.isDeleted());
		writeDate(writer, "modifiedDate", rec.getModifiedDate());
	}

	/** {@inheritDoc} */
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		Recommendation rec = new Recommendation();
		while (reader.hasMoreChildren()) {
			// Every moveDown is matched by the moveUp below, including for names that match no
			// branch, which keeps the reader on the parent between children.
			reader.moveDown();
			String nodeName = reader.getNodeName();
			if (reader.getNodeName().equals("recommendationId")) {
				rec.setRecommendationId(StringUtils.toUUID(reader.getValue()));
			} else if (nodeName.equals("modifiedDate")) {
				rec.setModifiedDate(readDate(reader, "modifiedDate"));
			} else if (nodeName.equals("deleted")) {
				rec.setDeleted(Boolean.parseBoolean(reader.getValue()));
			} else if (nodeName.equals("inspectionId")) {
				rec.setInspection(new Inspection(StringUtils.toUUID(reader.getValue())));
			} else if (nodeName.equals("itemNumber")) {
				// itemNumber and timescale are read as ints; empty or non-numeric text throws
				// NumberFormatException.
				rec.setItemNumber(Integer.parseInt(reader.getValue()));
			} else if (nodeName.equals("recommendation")) {
				rec.setRecommendation(reader.getValue());
			} else if (nodeName.equals("timescale")) {
				rec.setTimescale(Integer.parseInt(reader.getValue()));
			} else if (nodeName.equals("workNotes")) {
				rec.setWorkNotes(reader.getValue());
			} else if (nodeName.equals("workBy")) {
				// The worker Account is rebuilt from its UUID alone.
				rec.setWorkBy(new Account(StringUtils.toUUID(reader.getValue())));
			} else if (nodeName.equals("workDate")) {
				rec.setWorkDate(readDate(reader, "workDate"));
			}
			reader.moveUp();
		}
		return rec;
	}

}
