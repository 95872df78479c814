package uk.co.dravevio.treesurveycommon.presentation.form.definitions;

import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomField;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldStatus;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldType;

/**
 * The form definition for and individual record in a group.
 * 
 * The form definition is responsible for defining the layout, validation
 * and user experience applied to each field.
 *
 */
public class MultipleSubTypeFormDefinition extends InspectionPartFormDefinition {

	
	private static final long serialVersionUID = 6386765248156519206L;

	public MultipleSubTypeFormDefinition(InspectionFormDefinition inspectionForm) {
		// No estate or survey type is given. Every field comes from the addField calls below.
		super(null,null);
		
		// Add related fields
		addField("reference",	EstateCustomFieldType.T, InspectionFormDefinition.REFERENCE,
																				InspectionFormDefinition.REFERENCE,
																				null, null, false, EstateCustomFieldStatus.R, null, null);
		// Structure is added as a T field here, although the inspection form maps it to E.
		addField("structure",		EstateCustomFieldType.T, "Structure",	"Structure",	null, null, false, EstateCustomFieldStatus.R, null, null);

		// And from the main form...
		if (inspectionForm != null) {
			// Fields are copied from the inspection form. The category copy is then stored under
			// the column name "variety".
			addField(new EstateCustomField(inspectionForm.get("subTypeForm")));
			EstateCustomField field = addField(new EstateCustomField(inspectionForm.get("category")));
			field.setColumnName("variety");
			addField(new EstateCustomField(inspectionForm.get("numItems")));
		}

	}
	
}
