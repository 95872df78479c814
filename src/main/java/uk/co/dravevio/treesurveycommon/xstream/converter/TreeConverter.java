/*
 * Adds tree fields on top of the inspection fields that InspectionConverter writes and reads,
 * choosing the element layout by sync protocol. From protocol 16 every tree gets the full set of
 * named fields. Older protocols get a reduced layout that differs for TreeSafety2 (one crown
 * length) and BS12 (four radii), and other tree types get nothing extra. unmarshalField accepts
 * both layouts, maps the legacy names onto the new properties, and hands anything else to
 * InspectionConverter.
 */
package uk.co.dravevio.treesurveycommon.xstream.converter;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import uk.co.dravevio.treesurveycommon.database.beans.BS12;
import uk.co.dravevio.treesurveycommon.database.beans.Tree;
import uk.co.dravevio.treesurveycommon.database.beans.TreeSafety2;
import uk.co.dravevio.treesurveycommon.database.enums.AgeClass;
import uk.co.dravevio.treesurveycommon.database.enums.TreeStructure;
import uk.co.dravevio.treesurveycommon.utils.NumberUtils;

public class TreeConverter extends InspectionConverter {

	/**
	 * Legacy element name that carries reference2 for protocols below 16.
	 */
	public static final String TPO_REFERENCE = "tpoReference";
	/**
	 * Legacy element name that carries surveyNotes1 for protocols below 16.
	 */
	public static final String SURVEY_NOTES = "surveyNotes";

	public TreeConverter(int revision) {
		super(revision);
	}

	public void marshal(Object obj, HierarchicalStreamWriter writer, MarshallingContext context) {
		// Inspection fields are written first, so the tree elements always follow them.
		super.marshal(obj, writer, context);
		Tree tree = (Tree) obj;
		if (syncProtocol >= 16) {
			writeField(writer, "reference2", tree.getReference2());
			writeField(writer, "pCondition", tree.getpCondition());
			writeField(writer, "sCondition", tree.getsCondition());
			writeField(writer, "ageClass", tree.getAgeClass());
			writeField(writer, "lifeExpectancy", tree.getLifeExpectancy());
			writeField(writer, "treeStructure", tree.getTreeStructure());
			writeField(writer, "curved", tree.isCurved());
			writeField(writer, "radiusNorth", tree.getRadiusNorth());
			writeField(writer, "radiusSouth", tree.getRadiusSouth());
			writeField(writer, "radiusEast", tree.getRadiusEast());
			writeField(writer, "radiusWest", tree.getRadiusWest());
			writeField(writer, "surveyNotes1", tree.getSurveyNotes1());
			writeField(writer, "surveyNotes2", tree.getSurveyNotes2());
			writeField(writer, "surveyNotes3", tree.getSurveyNotes3());
		} else {
			// Below protocol 16, TreeSafety2 is tested before BS12, and a tree that is neither
			// gets only the inspection elements. pCondition, sCondition, surveyNotes2 and
			// surveyNotes3 are never sent in this layout.
			if (tree instanceof TreeSafety2) {
				writeField(writer, "tpoReference", tree.getReference2());
				writeField(writer, "ageClass", tree.getAgeClass());
				writeField(writer, "lifeExpectancy", tree.getLifeExpectancy());
				writeField(writer, "treeStructure", tree.getTreeStructure());
				writeField(writer, "curved", tree.isCurved());
				// The four radii collapse into the single value from calcCrownRadius. Reading it
				// back sets all four radii to that one value, so distinct radii do not survive a
				// round trip.
				writeField(writer, "length", tree.calcCrownRadius());
				writeField(writer, "surveyNotes", tree.getSurveyNotes1());
			} else if (tree instanceof BS12) {
				writeField(writer, "tpoReference", tree.getReference2());
				writeField(writer, "ageClass", tree.getAgeClass());
				writeField(writer, "lifeExpectancy", tree.getLifeExpectancy());
				writeField(writer, "treeStructure", tree.getTreeStructure());
				writeField(writer, "curved", tree.isCurved());
				writeField(writer, "radiusNorth", tree.getRadiusNorth());
				writeField(writer, "radiusSouth", tree.getRadiusSouth());
				writeField(writer, "radiusEast", tree.getRadiusEast());
				writeField(writer, "radiusWest", tree.getRadiusWest());
				writeField(writer, "surveyNotes", tree.getSurveyNotes1());
			}
		}
	}
	
	/**
	 * Called once per child element with the reader positioned on it. It only reads the value and
	 * leaves moveDown and moveUp to the caller.
	 */
	public void unmarshalField(HierarchicalStreamReader reader, String field, Tree tree) {
		if (field.equals("reference2")) {
			tree.setReference2(reader.getValue());
		} else if (field.equals("pCondition")) {
			tree.setpCondition(reader.getValue());
		} else if (field.equals("sCondition")) {
			tree.setsCondition(reader.getValue());
		} else if (field.equals("ageClass")) {
			// null is passed to getFromName as the alternative value; the same applies to
			// treeStructure below.
			tree.setAgeClass(AgeClass.getFromName(reader.getValue(), null));
		} else if (field.equals("lifeExpectancy")) {
			tree.setLifeExpectancy(Integer.parseInt(reader.getValue()));
		} else if (field.equals("treeStructure")) {
			tree.setTreeStructure(TreeStructure.getFromName(reader.getValue(), null));
		} else if (field.equals("curved")) {
			tree.setCurved(Boolean.parseBoolean(reader.getValue()));
		} else if (field.equals("radiusNorth")) {
			tree.setRadiusNorth(Double.parseDouble(reader.getValue()));
		} else if (field.equals("radiusSouth")) {
			tree.setRadiusSouth(Double.parseDouble(reader.getValue()));
		} else if (field.equals("radiusEast")) {
			tree.setRadiusEast(Double.parseDouble(reader.getValue()));
		} else if (field.equals("radiusWest")) {
			tree.setRadiusWest(Double.parseDouble(reader.getValue()));
		} else if (field.equals("surveyNotes1")) {
			tree.setSurveyNotes1(reader.getValue());
		} else if (field.equals("surveyNotes2")) {
			tree.setSurveyNotes2(reader.getValue());
		} else if (field.equals("surveyNotes3")) {
			tree.setSurveyNotes3(reader.getValue());
		} else if (field.equals(TPO_REFERENCE)) {
			tree.setReference2(reader.getValue());
		} else if (field.equals("length") && tree instanceof TreeSafety2) {
			// a single crown length applies to every direction
			Double length = NumberUtils.parseDouble(reader.getValue());
			tree.setRadiusNorth(length);
			tree.setRadiusEast(length);
			tree.setRadiusSouth(length);
			tree.setRadiusWest(length);
		} else if (field.equals(SURVEY_NOTES)) {
			tree.setSurveyNotes1(reader.getValue());
		} else {
			// Any name not handled here, including unknown ones, is delegated to
			// InspectionConverter.
			super.unmarshalField(reader, field, tree);
		}
	}

	/**
	 * Always returns false, so XStream never selects this converter directly; it is used through
	 * subclasses that override this with an exact class match.
	 */
	public boolean canConvert(@SuppressWarnings("rawtypes") Class clazz) {
		return false;
	}
}
