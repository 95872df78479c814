/*
 * Declares the manager for the TreeCavat inspection part, adding a form-definition builder that
 * takes a default TreeCavatType and a work-due flag alongside the Android resources.
 */
package uk.co.dravevio.android.treesurvey.business.inspection;

import android.content.res.Resources;

import uk.co.dravevio.treesurveycommon.database.beans.TreeCavat;
import uk.co.dravevio.treesurveycommon.database.beans.TreeCavatType;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.TreeCavatFormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.TreeCavatForm;

public interface TreeCavatManager extends InspectionPartManager<TreeCavat, TreeCavatForm, TreeCavatFormDefinition> {
  TreeCavatFormDefinition getFormDefinition(Resources res, TreeCavatType defaultType, boolean hasWorkDue);
}
