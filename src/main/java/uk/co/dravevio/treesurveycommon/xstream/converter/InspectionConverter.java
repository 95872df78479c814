/*
 * Writes an Inspection as a flat sequence of named child fields and reads such fields back one at
 * a time. marshal emits each property through the inherited writeField and writeDate helpers,
 * turning linked objects into their UUIDs. unmarshal returns null, so reading is left to
 * unmarshalField, which a caller invokes for each child node on an Inspection it already holds.
 * Because canConvert returns false, XStream never selects this converter for a type by itself, so
 * it has to be called directly.
 */
package uk.co.dravevio.treesurveycommon.xstream.converter;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.database.beans.AssetSubType;
import uk.co.dravevio.treesurveycommon.database.beans.Inspection;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class InspectionConverter extends AbstractConverter {

	/** Default constructor **/
	public InspectionConverter() {
		super();
	}

	/**
	 * Allow the user to override the default datestamp mode
	 * @param dateStampMode
	 */
	public InspectionConverter(int dateStampMode) {
		// The mode is handed straight to AbstractConverter; this class keeps no state of its own.
		super(dateStampMode);
	}

	/** {@inheritDoc} */
	public boolean canConvert(@SuppressWarnings("rawtypes") Class type) {
		return false;
	}

	/** {@inheritDoc} */
	public void marshal(Object object, HierarchicalStreamWriter writer, MarshallingContext context) {
		Inspection inspection = (Inspection) object;
		writeField(writer, "inspectionId", inspection.getInspectionId());
		// getSurvey() is dereferenced without a check, so marshal needs every Inspection to carry
		// a Survey; related objects travel only as their UUIDs.
		writeField(writer, "surveyId", inspection.getSurvey().getSurveyId());
		// A missing asset subtype drops the assetSubTypeId element altogether, whereas a missing
		// surveyor below still calls writeField, with a null value.
		if (inspection.getAssetSubType() != null)
			writeField(writer, "assetSubTypeId", inspection.getAssetSubType().getAssetSubTypeId());
		writeField(writer, "assetId", inspection.getAssetId());
		writeField(writer, "surveyorId",
				inspection.getSurveyor() == null ? null : inspection.getSurveyor().getAccountId());
		writeField(writer, "reference", inspection.getReference());
		writeField(writer, "category", inspection.getCategory());
		// Location goes out as the text from toText(), and unmarshalField stores it back through
		// setLocation as the raw string.
		if (inspection.getLocation() != null)
			writeField(writer, "location", inspection.getLocation().toText());
		writeDate(writer, "whenRecorded", inspection.getWhenRecorded());
		writeField(writer, "inspectPeriod", inspection.getInspectPeriod());
		writeField(writer, "condition", inspection.getCondition());
		writeField(writer, "height", inspection.getHeight());
		writeField(writer, "length", inspection.getLength());
		writeField(writer, "width", inspection.getWidth());
		writeField(writer, "numItems", inspection.getNumItems());
		writeField(writer, "customNum1", inspection.getCustomNum1());
		writeField(writer, "customNum2", inspection.getCustomNum2());
		writeField(writer, "customNum3", inspection.getCustomNum3());
		writeField(writer, "customText1", inspection.getCustomText1());
		writeField(writer, "customText2", inspection.getCustomText2());
		writeField(writer, "customText3", inspection.getCustomText3());
		// The primitive flags are boxed with Boolean.valueOf so they go through the same
		// writeField path as the object-valued fields.
		writeField(writer, "missing", Boolean.valueOf(inspection.isMissing()));
		writeField(writer, "highlight", Boolean.valueOf(inspection.isHighlight()));
		writeField(writer, "mostRecent", Boolean.valueOf(inspection.isMostRecent()));
		writeField(writer, "deleted", Boolean.valueOf(inspection.isDeleted()));
		writeDate(writer, "modifiedDate", inspection.getModifiedDate());
	}

	/** {@inheritDoc} */
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		// Inspections are read field by field through unmarshalField
		return null;
	}

	/**
	 * Helper method to unmarshal each field.
	 * 
	 * @param reader
	 * @param name
	 * @param inspection
	 */
	public void unmarshalField(HierarchicalStreamReader reader, String name, Inspection inspection) {
		// Expects the reader to be positioned on the child node called name, since every branch
		// reads reader.getValue() of the current node. Names that match no branch are ignored,
		// leaving the Inspection unchanged. Numeric fields throw NumberFormatException on empty or
		// non-numeric text: for example "12" under inspectPeriod becomes setInspectPeriod(12), but
		// "" fails. Survey, AssetSubType and Account are built from the UUID alone.
		if (name.equals("inspectionId"))
			inspection.setInspectionId(StringUtils.toUUID(reader.getValue()));
		else if (name.equals("surveyId"))
			inspection.setSurvey(new Survey(StringUtils.toUUID(reader.getValue())));
		else if (name.equals("assetSubTypeId"))
			inspection.setAssetSubType(new AssetSubType(StringUtils.toUUID(reader.getValue())));
		else if (name.equals("surveyorId"))
			inspection.setSurveyor(new Account(StringUtils.toUUID(reader.getValue())));
		else if (name.equals("assetId"))
			inspection.setAssetId(StringUtils.toUUID(reader.getValue()));
		else if (name.equals("reference"))
			inspection.setReference(reader.getValue());
		else if (name.equals("category"))
			inspection.setCategory(reader.getValue());
		else if (name.equals("location"))
			inspection.setLocation(reader.getValue());
		else if (name.equals("inspectPeriod"))
			inspection.setInspectPeriod(Integer.parseInt(reader.getValue()));
		else if (name.equals("whenRecorded"))
			inspection.setWhenRecorded(readDate(reader, "whenRecorded"));
		else if (name.equals("condition"))
			inspection.setCondition(reader.getValue());
		else if (name.equals("height"))
			inspection.setHeight(Double.parseDouble(reader.getValue()));
		else if (name.equals("length"))
			inspection.setLength(Double.parseDouble(reader.getValue()));
		else if (name.equals("width"))
			inspection.setWidth(Double.parseDouble(reader.getValue()));
		else if (name.equals("numItems"))
			inspection.setNumItems(Integer.parseInt(reader.getValue()));
		else if (name.equals("customNum1"))
			inspection.setCustomNum1(Double.parseDouble(reader.getValue()));
		else if (name.equals("customNum2"))
			inspection.setCustomNum2(Double.parseDouble(reader.getValue()));
		else if (name.equals("customNum3"))
			inspection.setCustomNum3(Double.parseDouble(reader.getValue()));
		else if (name.equals("customText1"))
			inspection.setCustomText1(reader.getValue());
		else if (name.equals("customText2"))
			inspection.setCustomText2(reader.getValue());
		else if (name.equals("customText3"))
			inspection.setCustomText3(reader.getValue());
		else if (name.equals("missing"))
			inspection.setMissing(Boolean.parseBoolean(reader.getValue()));
		else if (name.equals("highlight"))
			inspection.setHighlight(Boolean.parseBoolean(reader.getValue()));
		else if (name.equals("deleted"))
			inspection.setDeleted(Boolean.parseBoolean(reader.getValue()));
		else if (name.equals("mostRecent"))
			inspection.setMostRecent(Boolean.parseBoolean(reader.getValue()));
		else if (name.equals("modifiedDate"))
			inspection.setModifiedDate(readDate(reader, "modifiedDate"));
	}
}
