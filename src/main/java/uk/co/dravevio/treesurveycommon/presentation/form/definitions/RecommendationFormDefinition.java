/*
 * Builds a form for one numbered recommendation by copying fields out of an
 * InspectionFormDefinition. It copies reference, reference2 and subTypeForm as read-only fields,
 * then recommendationN and timescaleN renamed to "recommendation" and "timescale". When workDoneN
 * exists it also adds new workNotes, workDone and workDoneBy fields. The renaming lets
 * getLinkedField pair the recommendation with its timescale through get() for any ordinal.
 */
package uk.co.dravevio.treesurveycommon.presentation.form.definitions;

import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomField;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldStatus;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldType;

/**
 * The form definition for and individual recommendation.
 * 
 * The form definition is responsible for defining the layout, validation
 * and user experience applied to each field.
 *
 */
public class RecommendationFormDefinition extends InspectionPartFormDefinition {

	/**
	 * Label given to the workDone field when the source field's display value is null or "ALL".
	 */
	protected static final String WORK_DONE_LABEL = "All Works Completed.";
	private static final long serialVersionUID = 6386765248156519206L;

	/**
	 * inspectionForm must not be null, since it is read straight away; ordinal selects the source
	 * fields, e.g. 2 reads recommendation2, timescale2 and workDone2.
	 */
	public RecommendationFormDefinition(InspectionFormDefinition inspectionForm, int ordinal) {
		super(null,null);
		
		// Add related fields
		EstateCustomField field = inspectionForm.get("reference");
		if (field != null) {
			// Each source field is wrapped in a new EstateCustomField before changes, so
			// setReadOnly and the renames below act on the new object rather than on the
			// inspection form's field.
			field = new EstateCustomField(field);
			field.setReadOnly(true);
			addField(field);
		}
		field = inspectionForm.get("reference2");
		if (field != null) {
			field = new EstateCustomField(field);
			field.setReadOnly(true);
			addField(field);
		}
		field = inspectionForm.get("subTypeForm");
		if (field != null) {
			field = new EstateCustomField(field);
			// The copy's type is switched to EstateCustomFieldType.T, so subTypeForm appears here
			// under that type rather than its own.
			field.setFieldType(EstateCustomFieldType.T);
			field.setReadOnly(true);
			addField(field);
		}

		// And from the main form...
		field = inspectionForm.get("recommendation"+ordinal);
		if (field != null) {
			field = new EstateCustomField(field);
			// Renamed to "recommendation" so getLinkedField recognises it whatever the ordinal.
			field.setColumnName("recommendation");
			addField(field);
		}

		// Add timescale
		field = inspectionForm.get("timescale"+ordinal);
		if (field != null) {
			field = new EstateCustomField(field);
			// Renamed so that get("timescale") finds it as an exact match.
			field.setColumnName("timescale");
			addField(field);
		}

		// Add WorkDone
		field = inspectionForm.get("workDone"+ordinal);
		if (field != null) {
			// The notes field takes the workDone field's user label, grid label, user values and
			// status, with 5000 as the final argument to match the workNotes cap registered in
			// InspectionPartFormDefinition.
			EstateCustomField addedField = addField("workNotes",
					EstateCustomFieldType.M,
					field.getUserLabel(), field.getGridLabel(), field.getUserValues(), null,
					false, field.getStatus(), null, Integer.valueOf(5000));
			// A status of EstateCustomFieldStatus.M on the notes field is replaced by V.
			if (addedField.getStatus() == EstateCustomFieldStatus.M) addedField.setStatus(EstateCustomFieldStatus.V);
			String fieldValue = field.getValueAsDisplayString("ALL");
			// The label is the source's display value with "ALL" as its default; a null or "ALL"
			// result falls back to WORK_DONE_LABEL.
			if (fieldValue == null || "ALL".equals(fieldValue)) fieldValue = WORK_DONE_LABEL;
			addField("workDone",	EstateCustomFieldType.B,
					fieldValue, fieldValue, null, null,
					false, field.getStatus(), null, null);
			addField("workDoneBy",	null, EstateCustomFieldStatus.R);
		}
	}
	
	/**
	 * Get the field linked to the given one: the timescale for the recommendation.
	 * 
	 */
	@Override
	public EstateCustomField getLinkedField(EstateCustomField field) {
		// A null field gives a null result.
		if (field == null) return null;
		String fieldName = null;
		// Only the renamed recommendation field has a link. Any other field leaves fieldName null,
		// and get(null) returns null.
		if ("recommendation".equals(field.getColumnName())) {
			fieldName = "timescale";
		}
		return get(fieldName);
	}
	
}
