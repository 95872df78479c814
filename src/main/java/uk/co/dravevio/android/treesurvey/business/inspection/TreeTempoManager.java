/*
 * Declares the manager for the TreeTempo inspection part, adding a form-definition builder that
 * takes only the inspected-by field status alongside the Android resources.
 */
package uk.co.dravevio.android.treesurvey.business.inspection;

import android.content.res.Resources;

import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldStatus;
import uk.co.dravevio.treesurveycommon.database.beans.TreeTempo;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.TreeTempoFormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.TreeTempoForm;

public interface TreeTempoManager extends InspectionPartManager<TreeTempo, TreeTempoForm, TreeTempoFormDefinition> {
  public TreeTempoFormDefinition getFormDefinition(Resources res, EstateCustomFieldStatus inspectedBy);

}
