/*
 * Converts TreeSafety2 beans by appending a description, five risk factors and a risk category
 * after the inspection and tree elements written by TreeConverter. unmarshal builds a new
 * TreeSafety2 and handles those seven risk fields itself. Every other element goes to
 * TreeConverter.unmarshalField, which in turn falls back to InspectionConverter.
 */
package uk.co.dravevio.treesurveycommon.xstream.converter;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import uk.co.dravevio.treesurveycommon.database.beans.TreeSafety2;

public class TreeSafety2Converter extends TreeConverter {

	public TreeSafety2Converter(int revision) {
		super(revision);
	}

	public void marshal(Object obj, HierarchicalStreamWriter writer, MarshallingContext context) {
		// Parent elements are written first, so the safety fields always close the element list.
		super.marshal(obj, writer, context);
		TreeSafety2 treeSafety = (TreeSafety2) obj;
		writeField(writer, "description", treeSafety.getDescription());
		writeField(writer, "riskFactor1", treeSafety.getRiskFactor1());
		writeField(writer, "riskFactor2", treeSafety.getRiskFactor2());
		writeField(writer, "riskFactor3", treeSafety.getRiskFactor3());
		writeField(writer, "riskFactor4", treeSafety.getRiskFactor4());
		writeField(writer, "riskFactor5", treeSafety.getRiskFactor5());
		writeField(writer, "riskCategory", treeSafety.getRiskCategory());
	}
	
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		super.unmarshal(reader, context);
		TreeSafety2 treeSafety = new TreeSafety2();
		// Each child is entered and left here, because unmarshalField only reads the current
		// value.
		while(reader.hasMoreChildren()) {
			reader.moveDown();

			String field = reader.getNodeName();
			
			if (field.equals("description")) {
				treeSafety.setDescription(reader.getValue());
			} else if (field.equals("riskFactor1")) {
				treeSafety.setRiskFactor1(reader.getValue());
			} else if (field.equals("riskFactor2")) {
				treeSafety.setRiskFactor2(reader.getValue());
			} else if (field.equals("riskFactor3")) {
				treeSafety.setRiskFactor3(reader.getValue());
			} else if (field.equals("riskFactor4")) {
				treeSafety.setRiskFactor4(reader.getValue());
			} else if (field.equals("riskFactor5")) {
				treeSafety.setRiskFactor5(reader.getValue());
			} else if (field.equals("riskCategory")) {
				treeSafety.setRiskCategory(reader.getValue());
			} else {
				// Tree fields are applied to this TreeSafety2, so the crown-length branch in
				// TreeConverter matches it.
				super.unmarshalField(reader, field, treeSafety);
			}
			reader.moveUp();
		}
		return treeSafety;
	}
	
	/**
	 * Exact class match, so this is the converter XStream selects for TreeSafety2.
	 */
	@SuppressWarnings("rawtypes")
	public boolean canConvert(Class clazz) {
		return clazz.equals(TreeSafety2.class);
	}
}
