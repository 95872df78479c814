/*
 * Reads the multiple sub-type records attached to one inspection and builds the form definition
 * used to edit them. The class plugs into the generic inspection-part manager by pointing the
 * shared thisDAO field at the multiple sub-type DAO and supplying a factory for empty records.
 * Reading opens the adapter, loads the parent inspection, replaces each sub-type reference with
 * the record looked up by id, and wraps each record in a form. The adapter is closed in a finally
 * block whether the read succeeds or throws.
 */
package uk.co.dravevio.android.treesurvey.business.inspection;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.treesurveycommon.database.beans.Inspection;
import uk.co.dravevio.treesurveycommon.database.beans.MultipleSubType;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.InspectionFormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.InspectionPartFormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.MultipleSubTypeFormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.MultipleSubTypeForm;

public class MultipleSubTypeManagerImpl extends InspectionPartManagerImpl<MultipleSubType, MultipleSubTypeForm, InspectionPartFormDefinition> implements MultipleSubTypeManager {
  public MultipleSubTypeManagerImpl(Context context) {
    super(context);
    // The inherited part-manager code works through thisDAO, so it is set here from the inherited
    // multiple sub-type DAO once the super constructor has run.
    thisDAO = multipleSubTypeDAO;
  }

  @Override
  protected MultipleSubType create(Inspection parent) {
    // A new record is tied only to its parent inspection; the two other constructor arguments are
    // left null.
    return new MultipleSubType(parent, null, null);
  }

  @Override
  public List<MultipleSubTypeForm> findInspectionPart(UUID inspectionId) throws TreeSurveyException {
    List<MultipleSubTypeForm> inspectionForms = null;
    adapter.open();
    try {
      // The list is created before any lookup, so a missing inspection or one with no records
      // gives an empty list rather than null.
      inspectionForms = new ArrayList<>();
      Inspection parent = findInspectionData(inspectionId);
      if (parent != null) {
        if (parent.getAssetSubType() != null) {
          // The parent's sub-type is replaced by the bean returned from assetSubTypeDAO.findById,
          // so the forms work with the loaded record rather than the bean used as the lookup key.
          parent.setAssetSubType(assetSubTypeDAO.findById(parent.getAssetSubType()));
        }
        List<MultipleSubType> multipleSubTypes = thisDAO.findAll(parent);
        if (multipleSubTypes != null) {
          for (MultipleSubType multipleSubType : multipleSubTypes) {
            // Every record shares the same parent instance and has its own sub-type reloaded
            // before it is wrapped in a form.
            multipleSubType.setInspection(parent);
            multipleSubType.setAssetSubType(assetSubTypeDAO.findById(multipleSubType.getAssetSubType()));
            inspectionForms.add(new MultipleSubTypeForm(multipleSubType));
          }
        }
      }
    } catch (TreeSurveyException e) {
      // The failure is logged and rethrown, and the finally block still closes the adapter.
      Logger.logMessage(Logger.LogLevel.ERROR, this, e.getMessage());
      e.printStackTrace();
      throw e;
    } finally {
      adapter.close();
    }
    return inspectionForms;
  }

  @Override
  public MultipleSubTypeFormDefinition getFormDefinition(Resources res, UUID inspectionId) {
    try {
      // The definition is derived from the owning inspection's definition, which comes from the
      // manager that InspectionManagerFactory picks for this inspection id; res is not used.
      InspectionFormDefinition inspDefinition = new InspectionManagerFactory(mContext).getManager(inspectionId).getFormDefinition(inspectionId);
      return new MultipleSubTypeFormDefinition(inspDefinition);
    } catch (TreeSurveyException e) {
      // On failure the error is only logged and null is returned, so callers must handle a null
      // definition.
      Logger.logMessage(Logger.LogLevel.ERROR, this, e.getMessage());
    }
    return null;
  }
}
