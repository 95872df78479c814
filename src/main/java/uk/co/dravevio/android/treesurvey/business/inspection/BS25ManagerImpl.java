/*
 * Implements BS25 inspection handling: forms are built for viewing or placing an inspection, new
 * or edited inspections are saved with recommendations, multiple sub types and cavat, tempo and
 * bng parts, work done is reported as unsupported, and the RPA geometry can be moved. Every public
 * method opens the inherited adapter first and closes it in finally, so a logged and rethrown
 * TreeSurveyException still closes it. Validation failures come back as Error lists. A missing
 * logged-in account, or a null inspection id passed to moveRpa, throws instead.
 */
package uk.co.dravevio.android.treesurvey.business.inspection;

import android.content.Context;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.locationtech.jts.geom.Geometry;

import uk.co.dravevio.android.treesurvey.business.assetsubtype.AssetSubTypeManager;
import uk.co.dravevio.android.treesurvey.business.assetsubtype.AssetSubTypeManagerImpl;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManager;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManagerImpl;
import uk.co.dravevio.android.treesurvey.business.surveyor.SurveyorManagerImpl;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.database.beans.AssetSubType;
import uk.co.dravevio.treesurveycommon.database.beans.BS25;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldStatus;
import uk.co.dravevio.treesurveycommon.database.beans.MultipleSubType;
import uk.co.dravevio.treesurveycommon.database.beans.Recommendation;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.enums.TreeStructure;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.presentation.bean.Error;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.BS25FormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.AssetSubTypeForm;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.BS25Form;
import uk.co.dravevio.treesurveycommon.utils.GeometryUtil;
import uk.co.dravevio.treesurveycommon.utils.GeometryUtilFactory;

/**
 * Persistence uses the DAOs and adapter inherited from InspectionManagerImpl; no fields are
 * declared here.
 */
public class BS25ManagerImpl extends InspectionManagerImpl<BS25, BS25Form, BS25FormDefinition> implements BS25Manager {

   public BS25ManagerImpl(Context context) {
      super(context);
      // Points the inherited thisDAO at the BS25 DAO, so every thisDAO call below reads and writes
      // BS25 records.
      thisDAO = bs25DAO;
   }

   /**
    * The base definition gains an inspectedOnBy field with status EstateCustomFieldStatus.V; when
    * the base loader returns null, null is returned unchanged.
    */
   @Override
   protected BS25FormDefinition loadFormDefinition(UUID surveyId, UUID inspectionId) {
      BS25FormDefinition formDefinition = super.loadFormDefinition(surveyId, inspectionId);
      if (formDefinition == null) {
         return null;
      }

      formDefinition.addField("inspectedOnBy", null, EstateCustomFieldStatus.V);
      return formDefinition;
   }

   /**
    * Writes a form as a BS25 inspection and returns errors, empty on success. A null asset id
    * creates a new asset and a new inspection, an asset id without an inspection id adds a new
    * inspection to that asset, and both ids reload the stored inspection, whose asset id must
    * match.
    */
   @Override
   public List<Error> createOrUpdateInspection(BS25Form updatedForm, BS25FormDefinition formDefinition)
         throws TreeSurveyException {

      List<Error> errorList = new LinkedList<Error>();

      adapter.open();

      try {
         // Stays true for both creation paths, choosing saveOrUpdate rather than update for the
         // inspection and its multiple sub types.
         boolean saveNew = true;
         BS25 bsThis;
         // Example: with no asset id, two random UUIDs are generated and written back onto the
         // form as its inspection and asset ids.
         if (updatedForm.getAssetId() == null) {
            bsThis = new BS25(UUID.randomUUID());

            bsThis.setAssetId(UUID.randomUUID());

            updatedForm.setInspectionId(bsThis.getInspectionId());
            updatedForm.setAssetId(bsThis.getAssetId());
         }
         else if (updatedForm.getInspectionId() == null) {
            bsThis = new BS25(UUID.randomUUID());
            // Keeps the form's asset id, so only the inspection id is new.
            bsThis.setAssetId(updatedForm.getAssetId());

            updatedForm.setInspectionId(bsThis.getInspectionId());
            updatedForm.setAssetId(bsThis.getAssetId());
         }
         else {
            // A BS25 carrying just the inspection id acts as the lookup key.
            bsThis = thisDAO.findById(new BS25(updatedForm.getInspectionId()));
            if (bsThis == null) {
               errorList.add(new Error("reference", "unknown inspection"));
            }
            else if (!(bsThis.getAssetId().equals(updatedForm.getAssetId()))) {
               errorList.add(new Error("reference", "mis-matched assetId"));
            }
            else {
               // Reached only for a found record with a matching asset, before the form is copied
               // onto it.
               getRelatedParts(bsThis);
               updatedForm.setInspectionId(bsThis.getInspectionId());
            }
            // Set even when an error was added; the early return below stops any write.
            saveNew = false;
         }

         // Configure related forms
         if ((updatedForm.getAssetSubTypeForm() == null) || (updatedForm.getAssetSubTypeForm().getAssetSubTypeId() == null)) {
            // Without a sub type the form gets a default found by name in its survey: "Mixed
            // Species" for multiple-sub-type structures, otherwise "Not identified". This happens
            // before the error check, so the form changes even when errors are returned.
            AssetSubType newAst =
                  new AssetSubTypeManagerImpl(mContext).getAssetSubType(
                        new Survey(updatedForm.getSurveyId()), updatedForm.getTreeStructure().isMultipleSubType()?"Mixed Species":"Not identified");
            updatedForm.setAssetSubTypeForm(new AssetSubTypeForm(newAst));
         }

         // Unknown or mismatched inspections return here, before the account lookup and before
         // anything is written.
         if (!errorList.isEmpty()) {
            return errorList;
         }

         // The account is stored as surveyor and passed to the recommendation update; a null
         // account aborts with an exception.
         Account loggedOnSurveyor = new SurveyorManagerImpl(mContext).getLoggedInAccount();

         if (loggedOnSurveyor == null) {
            throw new TreeSurveyException("Could not find the device profile from the database");
         }

         // The form is copied onto the bean, then recommendations and multiple sub types are
         // built, and only then are surveyor, survey and sub type set, so those setters are the
         // last to write these values before saving.
         updatedForm.update(bsThis);
         updatedForm.updateRecommendation(bsThis, loggedOnSurveyor);
         updatedForm.updateMultipleSubTypes(bsThis, null);

         bsThis.setSurveyor(loggedOnSurveyor);
         bsThis.setSurvey(new Survey(updatedForm.getSurveyId()));
         // Only the sub type id is kept; the sub type form cannot be null here because of the
         // default step above.
         bsThis.setAssetSubType(new AssetSubType(updatedForm.getAssetSubTypeForm().getAssetSubTypeId()));

         if (saveNew) {
            thisDAO.saveOrUpdate(bsThis);
         }
         else {
            thisDAO.update(bsThis);
         }

         // Follows the main save on both the new and the existing path.
         thisDAO.updateMostRecent(bsThis);

         // Recommendations always use saveOrUpdate, independent of saveNew.
         for (Recommendation recommendation : bsThis.getRecommendations()) {
            recommendationDAO.saveOrUpdate(recommendation);
         }

         for (MultipleSubType multipleSubType : bsThis.getMultipleSubTypes()) {
            // saveOrUpdate for a new inspection, updateOrSave for an existing one.
            if (saveNew) {
               multipleSubTypeDAO.saveOrUpdate(multipleSubType);
            }
            else {
               multipleSubTypeDAO.updateOrSave(multipleSubType);
            }
         }

         // Update tree cavat, tempo and bng parts.
         TreeCavatManagerImpl tcManager = new TreeCavatManagerImpl(mContext);
         // Each part manager gets the inspection, the form's part form and the part on the bean;
         // for new inspections getRelatedParts has not run, so that part comes from the new bean.
         tcManager.updateOrCreate(bsThis, updatedForm.getTreeCavatForm(), bsThis.getTreeCavat());

         TreeTempoManagerImpl tempoManager = new TreeTempoManagerImpl(mContext);
         tempoManager.updateOrCreate(bsThis, updatedForm.getTreeTempoForm(), bsThis.getTreeTempo());

         TreeBngManagerImpl bngManager = new TreeBngManagerImpl(mContext);
         bngManager.updateOrCreate(bsThis, updatedForm.getTreeBngForm(), bsThis.getTreeBng());

      } catch (TreeSurveyException ex) {
         // Only TreeSurveyException is logged and rethrown here; other exceptions skip the log,
         // but the adapter is still closed.
         Logger.logMessage(Logger.LogLevel.ERROR, this, ex.getMessage());
         ex.printStackTrace();
         throw ex;
      }
      finally {
         adapter.close();
      }

      return errorList;
   }

   /**
    * Makes no change: every outcome adds exactly one error, and a matching inspection gets "Work
    * Done not supported inspection".
    */
   @Override
   public List<Error> updateWorkDone(BS25Form updatedForm) throws TreeSurveyException {
      List<Error> errorList = new LinkedList<Error>();
      adapter.open();

      try {
         BS25 bsThis = thisDAO.findById(new BS25(updatedForm.getInspectionId()));

         if (bsThis == null) {
            errorList.add(new Error("reference", "unknown inspection"));
         }
         else if (!(bsThis.getAssetId().equals(updatedForm.getAssetId()))) {
            errorList.add(new Error("reference", "mis-matched assetId"));
         }
         else {
            errorList.add(new Error("reference", "Work Done not supported inspection"));

         }
      }
      catch (TreeSurveyException ex) {
         Logger.logMessage(Logger.LogLevel.ERROR, this, ex.getMessage());
         ex.printStackTrace();
         throw ex;
      }
      finally {
         adapter.close();
      }

      return errorList;
   }

   /**
    * Builds a BS25 form for viewing or placing an inspection without saving. It returns null for a
    * null survey; otherwise it returns form, definition and stored bean, filled according to which
    * of inspectionId, locationId and wktLocation are set.
    */
   @Override
   public Object[] findInspection(Survey pSurvey, UUID inspectionId, UUID locationId, String wktLocation)
         throws TreeSurveyException {

      if (pSurvey == null) return null;
      UUID surveyId = pSurvey.getSurveyId();

      // Don't save when we locate an object.
      BS25FormDefinition formDefinition;
      BS25Form aiForm = null;
      BS25 bsTree = null;
      adapter.open();
      try {
         // One definition per call, loaded with no inspection id and used by every branch.
         formDefinition = loadFormDefinition(surveyId, null);
         SurveyManager surveyMgr = new SurveyManagerImpl(mContext);
         AssetSubTypeManager assetSubTypeMrg = new AssetSubTypeManagerImpl(mContext);
         // An inspection id wins; locationId and wktLocation are not consulted then.
         if (inspectionId != null) {
            // Try to locate previous inspection by its identifier.
            // When this happens we create a form from the data in the database.
            bsTree = thisDAO.findById(new BS25(inspectionId));

            if ((bsTree == null) || (bsTree.getSurvey() == null)) {
               // Treat it as not found.
               bsTree = null;
            }
            else {
               getRelatedParts(bsTree);
               UUID treeInSurveyId = bsTree.getSurvey().getSurveyId();
               // Example: a record stored under survey A but requested from survey B goes to the
               // else branch and is configured against survey B.
               if ((treeInSurveyId != null) && (treeInSurveyId.equals(surveyId))) {
                  // Turn it into a Form object (direct 1-1)
                  aiForm = new BS25Form(bsTree);
                  aiForm.configInspectionParts(bsTree.getSurvey(), bsTree, formDefinition);
               }
               else {
                  // Turn it into a form with some conversion of values.
                  aiForm = new BS25Form(bsTree, null, pSurvey);
                  aiForm.configInspectionParts(pSurvey, bsTree, formDefinition);
               }

               // The image is looked up by the stored survey's site and the asset id.
               String imageFilename = getMediaFileForID(bsTree.getSurvey().getSite(), bsTree.getAssetId());
               if (imageFilename != null) {
                  aiForm.setImageFilename(imageFilename);
               }
            }
         }
         else if ((inspectionId == null) && (locationId == null)) {
            // With no ids at all, only a WKT location produces a form; otherwise the form stays
            // null.
            if (wktLocation != null) {
               // If we don't already have a location identifier then this is a potentially
               // a new or un-named inspection. We need to create a new form for the inspection.
               TreeStructure assetStructure = TreeStructure.getTreeStructureForWKT(wktLocation);
               // The tree structure read from the WKT sets both the reference suggestion and the
               // default sub type name.
               aiForm =
                     new BS25Form(
                           null,
                           pSurvey,
                           formDefinition,
                           surveyMgr.makeReferenceSuggestion(pSurvey, formDefinition.get("reference"), assetStructure),
                           assetSubTypeMrg.getAssetSubType(pSurvey, assetStructure.isMultipleSubType()?"Mixed Species":"Not identified"),
                           wktLocation);
               aiForm.configInspectionParts(pSurvey, null, formDefinition);
            }
         }
         else if ((inspectionId == null) && (locationId != null)) {
            // The location id keys the lookup of a template record; no record or no WKT leaves the
            // form null.
            if (wktLocation != null) {
               // We've found a new/un-named inspection. We need to recreate the form.
               // The located tree itself is not returned.
               BS25 locatedTree = thisDAO.findById(new BS25(locationId));
               if (locatedTree != null) {
                  getRelatedParts(locatedTree);
                  Geometry absLocation =
                        GeometryUtilFactory.create(wktLocation);
                  // A deep JTS clone is translated with absLocation, so the loaded record's own
                  // geometry is untouched.
                  Geometry location_1 =
                        (Geometry) locatedTree.getLocation().clone();
                  GeometryUtil.translate(location_1, absLocation);

                  // The name for an un-named tree is dumb, we'll re-use this one each time...
                  String refSuggestion =
                        (locatedTree.isUnNamedTree() ? locatedTree.getReference() :
                               surveyMgr.makeReferenceSuggestion(pSurvey, formDefinition.get("reference"), locatedTree.getTreeStructure()));
                  // Built from the located record's values, the chosen reference and the
                  // translated geometry as WKT text.
                  aiForm =
                        new BS25Form(
                              locatedTree,
                              null,
                              pSurvey,
                              refSuggestion,
                              location_1.toText());

                  aiForm.configInspectionParts(pSurvey, locatedTree, formDefinition);
               }
            }
         }
      }
      catch (TreeSurveyException ex) {
         Logger.logMessage(Logger.LogLevel.ERROR, this, ex.getMessage());
         ex.printStackTrace();
         throw ex;
      }
      finally {
         adapter.close();
      }

      // bsTree is filled only when an inspection id found a record with a survey; the form is null
      // when no branch created one.
      return new Object[] { aiForm, formDefinition, bsTree };
   }

   /**
    * Sets a new RPA from the WKT on an existing inspection, along with the logged-in surveyor and
    * the current time. The account is checked before the id, and an unknown id is ignored
    * silently.
    */
   @Override
   public void moveRpa(UUID inspectionId, String wktLocation) throws TreeSurveyException {
    adapter.open();
    try {
          Account loggedOnSurveyor = new SurveyorManagerImpl(mContext).getLoggedInAccount();

          if (loggedOnSurveyor == null) {
              throw new TreeSurveyException("Could not find the device profile from the database");
          }
          if (inspectionId == null) {
              throw new TreeSurveyException("Existing inspection could not be retrieved.");
          }  
          // thisDAO.create produces the key used for the lookup.
          BS25 manageTree = thisDAO.findById(thisDAO.create(inspectionId));
          if (manageTree != null) {
             manageTree.setSurveyor(loggedOnSurveyor);
             manageTree.setRpa(GeometryUtilFactory.create(wktLocation));
             manageTree.setModifiedDate(new Date());
             thisDAO.update(manageTree);
         }
    } catch (TreeSurveyException ex) {  
        Logger.logMessage(Logger.LogLevel.ERROR, this, ex.getMessage());
        ex.printStackTrace();
        throw ex;
    } finally {
        adapter.close();
        }
    }  
}
