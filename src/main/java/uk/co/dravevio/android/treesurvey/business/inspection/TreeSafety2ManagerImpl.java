/*
 * Loads, creates, clones and saves TreeSafety2 tree-safety inspections, converting between stored
 * beans and the TreeSafety2Form. findInspection prepares a form, its definition and the bean for
 * one of several cases: add at a geometry, clone from another asset, or open an existing
 * inspection. createOrUpdateInspection writes the form back together with its recommendations,
 * multiple sub-types and the TreeCavat, TreeTempo and TreeBng parts, while updateWorkDone writes
 * only work-done changes. Every method that opens the shared adapter closes it in a finally block,
 * and a TreeSurveyException is logged and then rethrown.
 */
package uk.co.dravevio.android.treesurvey.business.inspection;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.locationtech.jts.geom.Geometry;

import uk.co.dravevio.android.treesurvey.business.assetsubtype.AssetSubTypeManager;
import uk.co.dravevio.android.treesurvey.business.assetsubtype.AssetSubTypeManagerImpl;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManager;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManagerImpl;
import uk.co.dravevio.android.treesurvey.business.surveyor.SurveyorManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.database.beans.AssetSubType;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldStatus;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldType;
import uk.co.dravevio.treesurveycommon.database.beans.MultipleSubType;
import uk.co.dravevio.treesurveycommon.database.beans.Recommendation;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.TreeSafety2;
import uk.co.dravevio.treesurveycommon.database.enums.TreeStructure;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.presentation.bean.Error;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.TreeSafetyFormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.AssetSubTypeForm;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.TreeSafety2Form;
import uk.co.dravevio.treesurveycommon.utils.GeometryUtil;
import uk.co.dravevio.treesurveycommon.utils.GeometryUtilFactory;

public class TreeSafety2ManagerImpl extends InspectionManagerImpl<TreeSafety2, TreeSafety2Form, TreeSafetyFormDefinition> implements TreeSafety2Manager {
  public TreeSafety2ManagerImpl(Context context) {
    super(context);
    // Base-class code reads and writes inspections through thisDAO, which is assigned here to the
    // TreeSafety2 DAO.
    thisDAO = treeSafety2DAO;
  }

  @Override
  protected TreeSafetyFormDefinition loadFormDefinition(UUID surveyId, UUID assetSubTypeId) {
    // The method starts from the base definition for the survey and sub-type; when there is none,
    // null is passed through and none of the extra fields are added.
    TreeSafetyFormDefinition formDef = super.loadFormDefinition(surveyId, assetSubTypeId);
    if (formDef == null) {
      return null;
    }

    // The extra fields, in order, are the inspected-on/by field, a view-details field of type F,
    // and three work-done/work-due pairs numbered 1 to 3, each added through the inherited helper.
    formDef.addField("inspectedOnBy", null, EstateCustomFieldStatus.V);
    formDef.addField("inspectionForm", EstateCustomFieldType.F, "View Inspection Details", "View Inspection Details", null, null, false, EstateCustomFieldStatus.V, null,null);
    addWorkDueField(formDef, "workDone1", "workDue1");
    addWorkDueField(formDef, "workDone2", "workDue2");
    addWorkDueField(formDef, "workDone3", "workDue3");

    return formDef;
  }

  @Override
  public List<Error> createOrUpdateInspection(TreeSafety2Form form, TreeSafetyFormDefinition formDef) throws TreeSurveyException {
    TreeSafety2 inspection;
    // Reference problems are collected and returned as errors instead of being thrown; only
    // database and surveyor failures throw.
    List<Error> errors = new LinkedList<>();
    adapter.open();
    try {
      boolean isNew = false;
      // No asset id means a brand-new asset: random inspection and asset ids are generated and
      // copied back onto the form, so the caller sees the new ids.
      if (form.getAssetId() == null) {
        isNew = true;
        inspection = new TreeSafety2(UUID.randomUUID());
        inspection.setAssetId(UUID.randomUUID());
        form.setInspectionId(inspection.getInspectionId());
        form.setAssetId(inspection.getAssetId());
        // For a new asset under QTRA risk calculation, risk factor 1 is stored as the QTRA target
        // preference, which findInspection later uses as the default for the next new asset.
        if (formDef.getRiskCalculationMethod() == TreeSafetyFormDefinition.RiskCalculationMethod.RISK_QTRA) {
          PreferencesManager.storePreference(PreferencesManager.Preferences.QTRA_TARGET_VALUE, form.getRiskFactor1(), mContext);
        }
      } else {
        // A known asset without an inspection id gets a new inspection under the existing asset
        // id.
        if (form.getInspectionId() == null) {
          isNew = true;
          inspection = new TreeSafety2(UUID.randomUUID());
          inspection.setAssetId(form.getAssetId());
          form.setInspectionId(inspection.getInspectionId());
        } else {
          // Otherwise the stored inspection is loaded by id, using a bean built from the form's
          // inspection id as the lookup key.
          inspection = thisDAO.findById(new TreeSafety2(form.getInspectionId()));
          // -- the stored inspection must exist and belong to the same asset -- //
          if (inspection == null) {
            errors.add(new Error("reference", "unknown inspection"));
          } else if (!inspection.getAssetId().equals(form.getAssetId())) {
            errors.add(new Error("reference", "mis-matched assetId"));
          } else {
            // getRelatedParts is applied to the stored inspection before it is edited; the
            // recommendations, multiple sub-types and TreeCavat, TreeTempo and TreeBng parts read
            // further down are all taken from this same object.
            getRelatedParts(inspection);
            form.setInspectionId(inspection.getInspectionId());
          }
        }
      }

      // -- if no sub-type was chosen, use a placeholder: "Mixed Species" for structures with multiple sub-types, otherwise "Not identified" -- //
      if (form.getAssetSubTypeForm() == null || form.getAssetSubTypeForm().getAssetSubTypeId() == null) {
        // The placeholder is looked up by name within the form's survey. This step runs even when
        // reference errors were found, so the form ends up with a sub-type either way.
        AssetSubType subType = new AssetSubTypeManagerImpl(mContext).getAssetSubType(
                new Survey(form.getSurveyId()),
                form.getTreeStructure().isMultipleSubType() ? "Mixed Species" : "Not identified"
        );
        form.setAssetSubTypeForm(new AssetSubTypeForm(subType));
      }

      // When any reference error was found, nothing is written and the error list is returned with
      // the inspection unchanged.
      if (errors.isEmpty()) {
        // The logged-in account becomes the surveyor, and it also stamps the recommendations; a
        // missing account throws, and the catch below logs and rethrows it.
        Account surveyor = new SurveyorManagerImpl(mContext).getLoggedInAccount();
          if (surveyor == null) throw new TreeSurveyException("Could not find the device profile from the database");
          // Surveyor, survey and sub-type are assigned after form.update, so these values override
          // anything it wrote to those fields.
          form.update(inspection);
          form.updateRecommendation(inspection, surveyor);
          form.updateMultipleSubTypes(inspection, null);
          inspection.setSurveyor(surveyor);
          inspection.setSurvey(new Survey(form.getSurveyId()));
          // Only the sub-type id is carried over, wrapped in a new AssetSubType bean.
          inspection.setAssetSubType(new AssetSubType(form.getAssetSubTypeForm().getAssetSubTypeId()));

          // A new inspection is saved with saveOrUpdate and an existing one with update;
          // updateMostRecent follows in both cases.
          if (isNew) {
            thisDAO.saveOrUpdate(inspection);
          } else {
            thisDAO.update(inspection);
          }
          thisDAO.updateMostRecent(inspection);
        for (Recommendation rec : inspection.getRecommendations()) {
          recommendationDAO.saveOrUpdate(rec);
        }

        // Multiple sub-types follow the same split: saveOrUpdate for a new inspection,
        // updateOrSave for an existing one.
        for (MultipleSubType multipleSubType : inspection.getMultipleSubTypes()) {
          if (isNew) {
            multipleSubTypeDAO.saveOrUpdate(multipleSubType);
          } else {
            multipleSubTypeDAO.updateOrSave(multipleSubType);
          }
        }
        // A new part manager is created for each of TreeCavat, TreeTempo and TreeBng, and each
        // receives the saved inspection, its sub-form from the form and the part currently on the
        // inspection.
        TreeCavatManagerImpl treeCavatManager = new TreeCavatManagerImpl(mContext);
        treeCavatManager.updateOrCreate(inspection, form.getTreeCavatForm(), inspection.getTreeCavat());
        TreeTempoManagerImpl treeTempoManager = new TreeTempoManagerImpl(mContext);
        treeTempoManager.updateOrCreate(inspection, form.getTreeTempoForm(), inspection.getTreeTempo());
        TreeBngManagerImpl treeBngManager = new TreeBngManagerImpl(mContext);
        treeBngManager.updateOrCreate(inspection, form.getTreeBngForm(), inspection.getTreeBng());
      }
    } catch (TreeSurveyException e) {
      Logger.logMessage(Logger.LogLevel.ERROR, this, e.getMessage());
      e.printStackTrace();
      throw e;
    } finally {
      adapter.close();
    }

    return errors;
  }

  @Override
  public List<Error> updateWorkDone(TreeSafety2Form form) throws TreeSurveyException {
    // Only an existing inspection that belongs to the form's asset can be updated; otherwise
    // reference errors are returned and nothing is written.
    List<Error> errors = new LinkedList<>();
    adapter.open();
    try {
      TreeSafety2 inspection = thisDAO.findById(new TreeSafety2(form.getInspectionId()));
      // -- the stored inspection must exist and belong to the same asset -- //
      if (inspection == null) {
        errors.add(new Error("reference", "unknown inspection"));
      } else if (!inspection.getAssetId().equals(form.getAssetId())) {
        errors.add(new Error("reference", "mis-matched assetId"));
      } else {
        getRelatedParts(inspection);
        form.setInspectionId(inspection.getInspectionId());
      }

      if (errors.isEmpty()) {
        Account surveyor = new SurveyorManagerImpl(mContext).getLoggedInAccount();
        if (surveyor == null) throw new TreeSurveyException("Could not find the device profile from the database");
        // Only the inspection and its recommendations are saved here; multiple sub-types and the
        // TreeCavat, TreeTempo and TreeBng parts are not touched.
        form.updateWorkDone(inspection, surveyor);

        thisDAO.update(inspection);
        for (Recommendation rec : inspection.getRecommendations()) {
          recommendationDAO.saveOrUpdate(rec);
        }
      }
    } catch (TreeSurveyException e) {
      Logger.logMessage(Logger.LogLevel.ERROR, this, e.getMessage());
      e.printStackTrace();
      throw e;
    } finally {
      adapter.close();
    }

    return errors;
  }

  @Override
  public Object[] findInspection(Survey forSurvey, UUID inspectionId, UUID cloneFrom, String geom) throws TreeSurveyException {
    // With no survey the method returns null before the adapter is opened.
    if (forSurvey == null) return null;

    TreeSafety2 inspection = null;
    TreeSafety2Form inspectionForm = null;

    UUID surveyId = forSurvey.getSurveyId();

    adapter.open();
    try {
      // No asset sub-type id is passed.
      TreeSafetyFormDefinition formDefinition = loadFormDefinition(surveyId, null);

      SurveyManager surveyManager = new SurveyManagerImpl(mContext);
      AssetSubTypeManager assetSubTypeManager = new AssetSubTypeManagerImpl(mContext);
      // Without an inspection id there are two cases: add when only a geometry is given, and clone
      // when a geometry and a clone source are given. Any other combination leaves the form null.
      if (inspectionId == null) {
        if (inspectionId == null && cloneFrom == null && geom != null) {
          // -- add asset -- //
          TreeStructure treeStructure = TreeStructure.getTreeStructureForWKT(geom);
          // The tree structure is read from the WKT geometry, and the placeholder sub-type follows
          // the same rule as on save: "Mixed Species" for a multiple sub-type structure, otherwise
          // "Not identified".
          AssetSubType assetSubType = assetSubTypeManager.getAssetSubType(forSurvey, treeStructure.isMultipleSubType() ? "Mixed Species" : "Not identified");

          // The new form has no source inspection, and its reference is suggested from the survey,
          // the definition's "reference" field and the structure.
          inspectionForm = new TreeSafety2Form(
                  null,
                  forSurvey,
                  formDefinition,
                  surveyManager.makeReferenceSuggestion(forSurvey, formDefinition.get("reference"), treeStructure),
                  assetSubType,
                  geom
          );
          inspectionForm.configInspectionParts(forSurvey, inspection, formDefinition);

          if (formDefinition.getRiskCalculationMethod() == TreeSafetyFormDefinition.RiskCalculationMethod.RISK_QTRA) {
            // -- use the stored qtra target value as the default for risk factor 1 -- //
            String preferenceTargetVal = (String)PreferencesManager.getPreference(PreferencesManager.Preferences.QTRA_TARGET_VALUE, mContext);

            // The stored target fills risk factor 1 only when it is still empty, so a value
            // already set by the form constructor is kept.
            if (preferenceTargetVal != null && inspectionForm.getRiskFactor1() == null) {
              inspectionForm.setRiskFactor1(preferenceTargetVal);
            }
          }
        } else if (inspectionId == null && cloneFrom != null && geom != null) {
          // -- clone an asset -- //
          TreeSafety2 master = thisDAO.findById(new TreeSafety2(cloneFrom));
          // When the clone source is not found, the form stays null and the method returns the
          // definition only.
          if (master != null) {
            getRelatedParts(master);

            Geometry newLocationGeometry = GeometryUtilFactory.create(geom);
            // The master's location is cloned before it is translated, so the master's own
            // geometry is left unchanged; the translated copy's WKT becomes the clone's location.
            Geometry offsetLocationGeometry = (Geometry)master.getLocation().clone();
            GeometryUtil.translate(offsetLocationGeometry, newLocationGeometry);

            // The reference suggestion uses the master's tree structure rather than one derived
            // from the new geometry.
            inspectionForm = new TreeSafety2Form(
                    master,
                    null,
                    forSurvey,
                    surveyManager.makeReferenceSuggestion(
                            forSurvey,
                            formDefinition.get("reference"),
                            master.getTreeStructure()
                    ),
                    offsetLocationGeometry.toText()
            );
            // configInspectionParts is given the master as the source inspection for the cloned
            // form.
            inspectionForm.configInspectionParts(forSurvey, master, formDefinition);
          }
        }
      } else {
        inspection = thisDAO.findById(new TreeSafety2(inspectionId));
        // A stored inspection that has no survey is treated as not found: both the form and the
        // inspection are returned as null.
        if (inspection != null && inspection.getSurvey() != null) {
          getRelatedParts(inspection);
          UUID inspnSurveyId = inspection.getSurvey().getSurveyId();
          // A matching survey id means the inspection is opened in its own survey; any other
          // value, including null, means it is viewed from the target survey.
          if (inspnSurveyId != null && inspnSurveyId.equals(surveyId)) {
            // -- this is the "original" survey (it contains the asset) -- //
            inspectionForm = new TreeSafety2Form(inspection);
            inspectionForm.configInspectionParts(inspection.getSurvey(), inspection, formDefinition);
          } else {
            // -- the inspection belongs to another survey -- //
            inspectionForm = new TreeSafety2Form(inspection, null, forSurvey);
            // -- this uses the *target* survey -- //
            inspectionForm.configInspectionParts(forSurvey, inspection, formDefinition);
            // -- remove the work-done fields if required -- //
            if (inspectionForm.getWorkNeededSurveyId() != null &&
                    (!formDefinition.isAnyWorkDoneEditable() ||
                    !surveyManager.hasWorkNeededPermission(inspection.getSurvey())))
            {
              // The work-needed links are cleared when no work-done field is editable or when the
              // user lacks work-needed permission on the inspection's own survey.
              inspectionForm.setWorkNeededInspectionId(null);
              inspectionForm.setWorkNeededSurveyId(null);
            }
          }
          // -- add the image to the form -- //
          String imagePath = getMediaFileForID(inspection.getSurvey().getSite(), inspection.getAssetId());

          // The image filename is set only when a media file is found for the site and asset id.
          if (imagePath != null) {
            inspectionForm.setImageFilename(imagePath);
          }
        } else {
          inspection = null;
        }
      }
      // The result is always ordered as form, definition, inspection, and the form and inspection
      // may be null when nothing matched.
      return new Object[]{inspectionForm, formDefinition, inspection};
    } catch (TreeSurveyException e) {
      Logger.logMessage(Logger.LogLevel.ERROR, this, e.getMessage());
      e.printStackTrace();
      throw e;
    } finally {
      adapter.close();
    }
  }
}
