/*
 * Implements the TreeCavat part manager on top of the generic inspection-part manager. The
 * constructor points the shared DAO at the TreeCavat DAO, create builds an empty TreeCavat for a
 * parent inspection, and the form definition is built directly from the default type and the
 * work-due flag.
 */
package uk.co.dravevio.android.treesurvey.business.inspection;

import android.content.Context;
import android.content.res.Resources;

import uk.co.dravevio.treesurveycommon.database.beans.Inspection;
import uk.co.dravevio.treesurveycommon.database.beans.TreeCavat;
import uk.co.dravevio.treesurveycommon.database.beans.TreeCavatType;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.TreeCavatFormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.TreeCavatForm;

public class TreeCavatManagerImpl extends InspectionPartManagerImpl<TreeCavat, TreeCavatForm, TreeCavatFormDefinition> implements TreeCavatManager {

  public TreeCavatManagerImpl(Context context) {
    super(context);
    thisDAO = treeCavatDAO;
  }

  @Override
  protected TreeCavat create(Inspection parent) {
    return new TreeCavat(parent);
  }

  @Override
  public TreeCavatFormDefinition getFormDefinition(Resources res, TreeCavatType defaultType, boolean hasWorkDue) {
    // The resources argument is not used.
    return new TreeCavatFormDefinition(defaultType, hasWorkDue);
  }
}
