/*
 * Adds one operation to the generic inspection operations, here fixed to furniture beans, forms
 * and definitions: a form definition lookup by both survey id and asset sub-type id.
 */
package uk.co.dravevio.android.treesurvey.business.inspection;

import java.util.UUID;

import uk.co.dravevio.treesurveycommon.database.beans.Furniture;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.FurnitureFormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.FurnitureForm;

public interface FurnitureManager extends InspectionManager<Furniture, FurnitureForm, FurnitureFormDefinition> {

    public FurnitureFormDefinition getFormDefinition(UUID surveyId, UUID assetSubTypeId);

}
