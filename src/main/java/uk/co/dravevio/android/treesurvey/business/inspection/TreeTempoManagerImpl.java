/*
 * Implements the TreeTempo part manager on top of the generic inspection-part manager. The
 * constructor points the shared DAO at the TreeTempo DAO, create builds an empty TreeTempo for a
 * parent inspection, and the form definition is built directly from the inspected-by status.
 */
package uk.co.dravevio.android.treesurvey.business.inspection;

import android.content.Context;
import android.content.res.Resources;

import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldStatus;
import uk.co.dravevio.treesurveycommon.database.beans.Inspection;
import uk.co.dravevio.treesurveycommon.database.beans.TreeTempo;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.TreeTempoFormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.TreeTempoForm;

public class TreeTempoManagerImpl extends InspectionPartManagerImpl<TreeTempo, TreeTempoForm, TreeTempoFormDefinition> implements TreeTempoManager {

  public TreeTempoManagerImpl(Context context) {
  super(context);
  thisDAO = treeTempoDAO;
}

  @Override
  protected TreeTempo create(Inspection parent) {
    return new TreeTempo(parent);
  }

  @Override
  public TreeTempoFormDefinition getFormDefinition(Resources res, EstateCustomFieldStatus inspectedBy) {
    // The resources argument is not used.
    return new TreeTempoFormDefinition(inspectedBy);
  }

}
