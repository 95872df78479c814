/*
 * Implements the TreeBng part manager on top of the generic inspection-part manager. The
 * constructor points the shared DAO at the TreeBng DAO, create builds an empty TreeBng for a
 * parent inspection, and the form definition is built directly from the inspected-by status and
 * the inspector name.
 */
package uk.co.dravevio.android.treesurvey.business.inspection;

import android.content.Context;
import android.content.res.Resources;

import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldStatus;
import uk.co.dravevio.treesurveycommon.database.beans.Inspection;
import uk.co.dravevio.treesurveycommon.database.beans.TreeBng;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.TreeBngFormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.TreeBngForm;

public class TreeBngManagerImpl extends InspectionPartManagerImpl<TreeBng, TreeBngForm, TreeBngFormDefinition> implements TreeBngManager {

  public TreeBngManagerImpl(Context context) {
  super(context);
  thisDAO = treeBngDAO;
}

  @Override
  protected TreeBng create(Inspection parent) {
    return new TreeBng(parent);
  }

  @Override
  public TreeBngFormDefinition getFormDefinition(Resources res, EstateCustomFieldStatus inspectedBy, String inspectorName) {
    // The resources argument is not used.
    return new TreeBngFormDefinition(inspectedBy, inspectorName);
  }
}
