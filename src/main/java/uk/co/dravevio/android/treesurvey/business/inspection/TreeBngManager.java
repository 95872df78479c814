/*
 * Declares the manager for the TreeBng inspection part, adding a form-definition builder that
 * takes the inspected-by field status and the inspector's name alongside the Android resources.
 */
package uk.co.dravevio.android.treesurvey.business.inspection;

import android.content.res.Resources;

import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldStatus;
import uk.co.dravevio.treesurveycommon.database.beans.TreeBng;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.TreeBngFormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.TreeBngForm;

public interface TreeBngManager extends InspectionPartManager<TreeBng, TreeBngForm, TreeBngFormDefinition> {
  TreeBngFormDefinition getFormDefinition(Resources res, EstateCustomFieldStatus inspectedBy, String inspectorName);
}
