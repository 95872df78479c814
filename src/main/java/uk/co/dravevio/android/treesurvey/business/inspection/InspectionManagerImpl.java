package uk.co.dravevio.android.treesurvey.business.inspection;

import android.content.Context;
import android.content.res.Resources;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import uk.co.dravevio.android.treesurvey.business.BaseManager;
import uk.co.dravevio.android.treesurvey.business.surveyor.SurveyorManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.database.dao.AbstractInspectionDAO;
import uk.co.dravevio.android.treesurvey.presentation.inspection.InspectionListBean;
import uk.co.dravevio.android.treesurvey.presentation.map.OpenLayersFeature;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.android.treesurvey.utils.StorageUtil;
import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.database.beans.AssetSubType;
import uk.co.dravevio.treesurveycommon.database.beans.AssetType;
import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomField;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldStatus;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldType;
import uk.co.dravevio.treesurveycommon.database.beans.Inspection;
import uk.co.dravevio.treesurveycommon.database.beans.MediaFile;
import uk.co.dravevio.treesurveycommon.database.beans.MultipleSubType;
import uk.co.dravevio.treesurveycommon.database.beans.Recommendation;
import uk.co.dravevio.treesurveycommon.database.beans.Site;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyEditable;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.database.beans.Tree;
import uk.co.dravevio.treesurveycommon.database.enums.WorkStatus;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.presentation.bean.Error;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.BS12FormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.BS25FormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.FurnitureFormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.InspectionFormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.RecommendationFormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.TreeSafetyFormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.InspectionForm;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.RecommendationForm;
import uk.co.dravevio.treesurveycommon.utils.GeometryUtilFactory;

/**
 * Business logic implementation to handle inspection requests.
 */
abstract public class InspectionManagerImpl<T extends Inspection, F extends InspectionForm, D extends InspectionFormDefinition>
    extends BaseManager implements InspectionManager<T, F, D> {

  /**
   * Must be assigned by the subclass before any method that dereferences it is called, such as the
   * map, list, delete and move methods.
   */
  protected AbstractInspectionDAO<?, T> thisDAO = null;

  public InspectionManagerImpl(Context context) {
    super(context);
  }

  @Override
  public UUID getMostRecentInspection(UUID inspectionId) throws TreeSurveyException {
    // Resolves the inspection to its asset and returns that asset's most recent inspection id.
    // Null is returned when the inspection is not found.
    adapter.open();

    try {
      Inspection inspection = inspectionDAO.findById(new Inspection(inspectionId));
      if (inspection != null) {
        return inspectionDAO.findByAssetId(inspection.getAssetId());
      }
    }
    catch (TreeSurveyException exception) {
      Logger.logMessage(Logger.LogLevel.ERROR, this, exception.getMessage());
      exception.printStackTrace();
      throw exception;
    }
    finally {
      adapter.close();
    }

    return null;
  }

  @Override
  public D getFormDefinition(final UUID surveyId) {
    // With no sub type, both types resolve to null and the estate-wide form for the survey type is
    // built.
    return getFormDefinition(surveyId, null);
  }
  
  /**
   * Every failure, including a missing survey, site or estate, gives null rather than an
   * exception. The adapter is opened and closed around the load.
   */
  protected D getFormDefinition(final UUID surveyId, final UUID assetSubTypeId) {
    try {

      adapter.open();
      D formDefinition = loadFormDefinition(surveyId, assetSubTypeId);

      return formDefinition;
    }
    catch (Exception exception) {
      Logger.logMessage(Logger.LogLevel.ERROR, this, exception.getMessage());
      exception.printStackTrace();
      return null;
    }
    finally {
      // tidy up
      adapter.close();
    }
  }

  @SuppressWarnings("unchecked")
  protected D loadFormDefinition(final UUID surveyId, final UUID assetSubTypeId) {
    try {
      Survey survey = surveyDAO.findById(new Survey(surveyId));
      if (survey == null) {
        return null;
      }

      Site site = siteDAO.findById(survey.getSite());
      if (site == null) {
        return null;
      }

      Estate estate = site.getEstate();
      if (estate == null) {
        return null;
      }

      AssetSubType assetSubType = null;
      if (assetSubTypeId != null) {
        assetSubType = assetSubTypeDAO.findById(new AssetSubType(assetSubTypeId));
      }

      AssetType assetType = null;
      if (assetSubType != null) {
        if (assetSubType.getAssetType() != null) {
          assetType = assetTypeDAO.findById(assetSubType.getAssetType());
        }
      }

      return loadFormDefinition(estate, survey, assetType, assetSubType);
    }
    catch (TreeSurveyException exception) {

      Logger.logMessage(Logger.LogLevel.ERROR, this, exception.getMessage());
      exception.printStackTrace();
    }

    return null;
  }

  @SuppressWarnings("unchecked")
  private D loadFormDefinition(final Estate estate, final Survey survey,
      final AssetType assetType,
      final AssetSubType assetSubType) throws TreeSurveyException {

    // find list of custom fields for this estate and survey type
    // ..but refine this further to asset type specific or sub type specific.
    SurveyType type = survey.getSurveyType();

    D formDefinition;
    List<EstateCustomField> fields = null;

    AssetType thisAssetType = assetType;
    AssetSubType thisSubType = assetSubType;
    // if the asset sub type has own_form true, and that sub type has not been deleted, then
    if (thisSubType != null && thisSubType.isOwnForm() && !thisSubType.isDeleted()
        && !thisSubType.getAssetType().isDeleted()) {
      fields = estateCustomFieldDAO.findForSurveyForm(estate, type, null, thisSubType);
    }
    else if (thisAssetType != null && thisAssetType.isOwnForm() && !thisAssetType.isDeleted()) {
      fields = estateCustomFieldDAO.findForSurveyForm(estate, type, thisAssetType, null);
      // The sub type is cleared because its fields were not used, so the definition is tied only
      // to the asset type.
      thisSubType = null;
    }
    else {
      fields = estateCustomFieldDAO.findForSurveyForm(estate, type, null, null);
      // Neither type supplied its own form, so both are cleared and the definition is built as
      // estate-wide.
      thisAssetType = null;
      thisSubType = null;
    }

    switch (type) {
      case BS12:
        formDefinition = (D) new BS12FormDefinition(estate, fields);
        break;

      case BS25:
        formDefinition = (D) new BS25FormDefinition(estate, fields);
        break;

      case FS:

        // Furniture forms are topped up in stages until they hold numDefaultFields fields. The
        // order is sub type fields, then the parent asset type's fields (only when both are set),
        // then the estate-wide fields (when an asset type is set), then the common furniture set.
        // For example, with 10 default fields and 4 from the sub type, the parent type's fields
        // are offered next.
        formDefinition = (D) new FurnitureFormDefinition(estate, thisAssetType, thisSubType, fields);

        // this is only present for a short time if the common redirect fields need 
        // to be added in the default set
        FurnitureFormDefinition commonDefinition = null;

        // ensure the static variable defining the size is set!
        if (FurnitureFormDefinition.numDefaultFields == 0) {
          // FurnitureFormDefinition.numDefaultFields is static and stays 0 until a common
          // definition has been built once. Building one here, before the size checks below, stops
          // every "size < numDefaultFields" test from comparing against 0 and never adding
          // defaults.
          commonDefinition = new FurnitureFormDefinition(estate);
        }

        // if we do not have the required number of fields, then check for more
        if (formDefinition.getFields().size() < FurnitureFormDefinition.numDefaultFields
            && thisSubType != null && thisAssetType != null) {
          // add in fields of the parent asset type if any present
          formDefinition.addDefaults(estateCustomFieldDAO.findForSurveyForm(estate, type, thisAssetType, null));
        }

        // again check if we have enough number of fields
        if (formDefinition.getFields().size() < FurnitureFormDefinition.numDefaultFields
            && thisAssetType != null) {
          // add in fields for this estate with no associated asset types/sub types if any present
          formDefinition.addDefaults(estateCustomFieldDAO.findForSurveyForm(estate, type, null, null));
        }

        // finally, check if we have enough number of fields
        if (formDefinition.getFields().size() < FurnitureFormDefinition.numDefaultFields) {
          // if we never calculated the common defaults, but we need them, then do so
          if (commonDefinition == null) {
            // Built only when the earlier static-size check did not already build one, so the
            // common definition is constructed at most once per call.
            commonDefinition = new FurnitureFormDefinition(estate);
          }
          // add in the furniture set of common fields
          formDefinition.addDefaults(commonDefinition);
        }

        break;

      case TS:
        formDefinition = (D) new TreeSafetyFormDefinition(estate, fields);
        break;

      default:
        // Unsupported survey types give null and skip applyConstraints.
        return null;
    }

    // ensure dynamic values are loaded for the drop down lists when the definition is instantiated
    formDefinition.applyConstraints();

    return formDefinition;
  }

  /**
   * Adds a work due field (read-only or hidden) to the form definition and associates it with the
   * field present in the form definition that contains the date the inspection was recorded.
   * 
   * @param formDefinition form definition to add the work due field to.
   * @param checkFieldName name of the field in the form definition that contains the date of
   *          inspection.
   * @param fieldName name to associate with the work due date field.
   */
  @SuppressWarnings("unchecked")
  protected void addWorkDueField(final D formDefinition, final String checkFieldName, final String fieldName) {

    // check the status of the inspection date field.
    EstateCustomFieldStatus recommendationFieldStatus =
        formDefinition.get(checkFieldName).isVisible() ? EstateCustomFieldStatus.R
            : EstateCustomFieldStatus.H;

    // add the recommendation custom field....
    formDefinition.addField(
        fieldName,
        EstateCustomFieldType.T,
        "Work Due",
        "Work Due",
        null,
        null,
        false,
        recommendationFieldStatus,
        null, null); // nothing specific associated.
  }

  @Override
  public RecommendationFormDefinition getFormDefinition(
      final Resources resources, final UUID surveyUUID, final UUID assetSubTypeId, final int itemNumber) {

    // formDefinition is null when the lookup fails, and it is passed on as it is.
    D formDefinition = getFormDefinition(surveyUUID, assetSubTypeId);

    // return the recommendation definition object built from the form definition. 
    return new RecommendationFormDefinition(formDefinition, itemNumber);
  }

  @Override
  public boolean isUniqueReferenceAssetId(final String reference, final F form) {
    // Defaults to true, so a lookup that throws is logged and reported as unique.
    boolean unique = true;
    adapter.open();

    try {
      unique = treeSafety2DAO.isUniqueReferenceAssetId(reference, form.getAssetId(), form.getSiteId());
    }
    catch (TreeSurveyException exception) {
      Logger.logMessage(Logger.LogLevel.ERROR, this, exception.getMessage());
      exception.printStackTrace();
    }
    finally {
      adapter.close();
    }

    return unique;
  }

  @Override
  public OpenLayersFeature getFeatureForMap(final UUID assetId,
      final UUID surveyId,
      final SurveyEditable surveyEditable,
      final Integer maxLength) throws TreeSurveyException {
    OpenLayersFeature feature = null;

    adapter.open();

    try {
      Survey survey = surveyDAO.findById(new Survey(surveyId));
      if (survey == null) {
        throw new TreeSurveyException("failed to find survey by id: " + surveyId);
      }

      feature = thisDAO.findFeatureForMap(assetId, survey, maxLength);

      // When in editing work mode, look up the inspection and populate
      // any associated recommendations present into the feature work status bean.
      if (surveyEditable == SurveyEditable.work && feature.isSurveyed()) {
        // The asset id is used as the inspection key for both the recommendation lookup and the
        // inspection lookup.
        List<Recommendation> recommendations = recommendationDAO.find(new Inspection(assetId));

        Inspection inspection = thisDAO.findById(thisDAO.create(assetId));

        Date date = null;
        if (inspection != null) {
          // If the inspection is not found, every recommendation gets a null recorded date before
          // its work status is worked out.
          date = inspection.getWhenRecorded();
        }

        Integer workDueDays =
            (Integer) PreferencesManager.getPreference(PreferencesManager.Preferences.MAP_WORK_DUE_DAYS, mContext);

        // Each recommendation overwrites the feature's work status, so the last one in the DAO's
        // order decides the result.
        for (Recommendation recommendation : recommendations) {

          // populate the recommendation with the inspection when it was done for calculating 
          // the work due dates.
          recommendation.getInspection().setWhenRecorded(date);

          // add in the recommendation
          feature.setWorkStatus(recommendation.getWorkStatus(workDueDays));
        }
      }
    }
    catch (TreeSurveyException exception) {
      Logger.logMessage(Logger.LogLevel.ERROR, this, exception.getMessage());
      exception.printStackTrace();
      throw exception;
    }
    finally {
      adapter.close();
    }

    return feature;
  }

  @Override
  public List<OpenLayersFeature> getFeaturesForMap(final Survey survey,
      final SurveyEditable surveyEditable,
      final Integer maxLength) throws TreeSurveyException {

    // A null survey gives an empty list without opening the adapter.
    if (survey == null) {
      return new ArrayList<OpenLayersFeature>();
    }

    List<OpenLayersFeature> list;

    try {
      adapter.open();

      list = thisDAO.findFeaturesForMap(survey, survey.getSite(), survey.getSurveyType(), maxLength);

      // need to reset the surveyed status for work if we are showing map for work
      if (surveyEditable == SurveyEditable.work) {
        // Only surveyed features are reset; unsurveyed ones keep the status the DAO gave them. A
        // surveyed feature with no work-done recommendation stays at none.
        for (OpenLayersFeature feature : list) {
          if (feature.isSurveyed()) {
            // initially set everything to no recommendation then prove that it is wrong.
            feature.setWorkStatus(WorkStatus.none);
          }
        }

        // Load the subset of the recommendations for recorded work done so that we can populate
        // the work done details for each feature object.
        List<Recommendation> subset = recommendationDAO.findWorkDoneForList(survey);

        Integer workDueDays =
            (Integer) PreferencesManager.getPreference(PreferencesManager.Preferences.MAP_WORK_DUE_DAYS, mContext);

        // for each recommendation, find the surveyed feature it belongs to
        for (Recommendation recommendation : subset) {

          // Matching compares the inspection id as a string with the feature id. The scan is
          // recommendations times features and stops at the first match. A later recommendation
          // for the same feature overwrites an earlier one.
          for (OpenLayersFeature feature : list) {
            // skip if the asset is not surveyed or belongs to another inspection.
            if (recommendation.getInspection().getInspectionId().toString().equals(feature.getId())
                && feature.isSurveyed()) {

              // if we find that the feature has a recommendation linked to it, then 
              // set the recommendation reference and give up searching.
              feature.setWorkStatus(recommendation.getWorkStatus(workDueDays));

              // stop iterating, we found what we wanted.
              break;
            }
          }
        }
      }
    }
    catch (TreeSurveyException exception) {
      Logger.logMessage(Logger.LogLevel.ERROR, this, exception.getMessage());
      exception.printStackTrace();
      throw exception;
    }
    finally {
      adapter.close();
    }

    return list;
  }

  @Override
  public List<InspectionListBean> getInspectionsForList(final Survey survey, final SurveyEditable surveyEditable) throws TreeSurveyException {

    // A null survey gives an empty list without opening the adapter.
    if (survey == null) {
      return new ArrayList<InspectionListBean>();
    }

    List<InspectionListBean> list;

    try {
      adapter.open();

      list = thisDAO.findInspectionsForList(survey);

      for (InspectionListBean inspection : list) {
        String media = getMediaFileForID(
            survey.getSite(),
            inspection.getAssetId());

        // if valid media file was found, then map the retrieved media file
        if (media != null) {
          inspection.setImageFilename(media);
        }
      }

      // need to reset the surveyed status for work if we are showing the list for work
      if (surveyEditable == SurveyEditable.work) {
        for (InspectionListBean feature : list) {
          if (feature.isSurveyed()) {
            // initially set everything to no recommendation then prove that it is wrong.
            feature.setWorkStatus(WorkStatus.none);
          }
        }

        // Load the subset of the recommendations for recorded work done so that we can populate
        // the work done details for each list bean.
        List<Recommendation> subset = recommendationDAO.findWorkDoneForList(survey);

        Integer workDueDays =
            (Integer) PreferencesManager.getPreference(PreferencesManager.Preferences.MAP_WORK_DUE_DAYS, mContext);

        // for each recommendation, find the surveyed list bean it belongs to
        for (Recommendation recommendation : subset) {

          // Here the match is by UUID equality against the bean's inspection id, not by string.
          for (InspectionListBean inspectionListBean : list) {
            // skip if the asset is not surveyed or belongs to another inspection.
            if (recommendation.getInspection().getInspectionId().equals(inspectionListBean.getInspectionId())
                && inspectionListBean.isSurveyed()) {

              // if we find that the bean has a recommendation linked to it, then 
              // set the recommendation reference and give up searching.
              inspectionListBean.setWorkStatus(recommendation, workDueDays);

              // stop iterating, we found what we wanted.
              break;
            }
          }
        }
      }
    }
    catch (TreeSurveyException exception) {
      Logger.logMessage(Logger.LogLevel.ERROR, this, exception.getMessage());
      exception.printStackTrace();
      throw exception;
    }
    finally {
      adapter.close();
    }

    return list;
  }

  /**
   * Return the local path of the first media file associated with the given ID that exists in
   * storage.
   * 
   * @param site site the asset belongs to.
   * @param assetId ID for the asset to find a media file for.
   * @return null if none is found or non-null string if one is found.
   * @throws TreeSurveyException if there is a problem finding the file in the asset store.
   */
  protected String getMediaFileForID(final Site site, final UUID assetId) throws TreeSurveyException {
    // Expects the adapter to be open. Files are tried in the DAO's order, and entries whose file
    // is absent from storage are skipped.
    List<MediaFile> list = mediaFileDAO.findIdByAsset(assetId);

    // if we found one or more images, then return the image filename.
    File file;
    for (MediaFile mediaFile : list) {
      // get the media file from the storage folder.
      file = StorageUtil.getMediaStorage(mContext, mediaFile.getLocalFilename(site));
      if (file.exists()) {
        return file.getAbsolutePath();
      }
    }

    // no associated media file was found that matches requirement.
    return null;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  @Override
  public String deleteInspection(final F form) throws TreeSurveyException {
    // Failures are returned as the message rather than thrown. Null means either success or that
    // no inspection matched.
    String errorMessage = null;
    adapter.open();

    try {
      Account account = new SurveyorManagerImpl(mContext).getLoggedInAccount();
      if (account == null) {
        throw new TreeSurveyException("Could not find the device profile from the database");
      }

      // This is a soft delete. The row is flagged and updated, not removed, and its linked records
      // are flagged the same way.
      Inspection inspection = thisDAO.findById(thisDAO.create(form.getInspectionId()));

      if (inspection != null) {
        // use the same date for all changes so that the report is synchronised with the specific date.
        Date currentDate = new Date();

        // update these
        inspection.setSurveyor(account);
        // One timestamp is used for both the surveyor and the deleted-flag change.
        inspection.setModifiedDate(currentDate);
        inspection.setDeleted(true);

        // persist the changes
        ((AbstractInspectionDAO) thisDAO).update(inspection);

        // attempt to also delete linked recommendations
        recommendationDAO.markAsDeleted(inspection);
        
        // attempt to also delete associated tree cavat, tempo and bng data.
        treeCavatDAO.markAsDeleted(inspection);
        treeTempoDAO.markAsDeleted(inspection);
        treeBngDAO.markAsDeleted(inspection);

        // if the assets most recent has changed, then make that adjustment
        thisDAO.updateMostRecent(inspection);
      }
    }
    catch (TreeSurveyException exception) {
      Logger.logMessage(Logger.LogLevel.ERROR, this, exception.getMessage());
      exception.printStackTrace();
      errorMessage = exception.getMessage();
    }
    finally {
      adapter.close();
    }

    return errorMessage;
  }

  @Override
  public String deleteInspection(final RecommendationForm form) throws TreeSurveyException {
    String errorMessage = null;
    adapter.open();

    try {
      Account account = new SurveyorManagerImpl(mContext).getLoggedInAccount();
      if (account == null) {
        throw new TreeSurveyException("Could not find the device profile from the database");
      }

      Recommendation recommendation = recommendationDAO.find(new Inspection(form.getInspectionId()), form.getItemNumber());

      // When no recommendation exists for the item number, nothing changes and null is returned.
      if (recommendation != null) {
        // set the recommendation to null, so that when the update method is called, the 
        // existing recommendation data is updated on the form bean and persisted in the database.
        form.setRecommendation(null);
        // this will have the instruction to delete it because the recommendation is null
        form.update(recommendation.getInspection(), recommendation, account);

        // The recommendation is updated, not deleted, so its row remains. form.update marks it
        // using the null set above.
        recommendationDAO.update(recommendation);
      }
    }
    catch (TreeSurveyException exception) {
      Logger.logMessage(Logger.LogLevel.ERROR, this, exception.getMessage());
      exception.printStackTrace();
      errorMessage = exception.getMessage();
    }
    finally {
      adapter.close();
    }

    return errorMessage;
  }

  /**
   * This is a hard delete of inspections in the survey that are new since modifiedTimeInMillis.
   * Dependent records go before the inspection itself, and updateMostRecent runs after the delete.
   * Errors are only logged, so a failure part way leaves earlier inspections deleted.
   */
  @Override
  public void deleteNewInspections(final UUID surveyId, final Long modifiedTimeInMillis) throws TreeSurveyException {
    adapter.open();

    try {
      List<T> list = new ArrayList<>(thisDAO.findNewInSurvey(surveyId, modifiedTimeInMillis));

      for (T inspection : list) {
        // when found, delete the MultipleSubType records
        multipleSubTypeDAO.deleteAll(inspection);

        // when found, delete the Recommendation records
        recommendationDAO.deleteAll(inspection);

        // when found, delete the Tree Cavat records
        treeCavatDAO.deleteAll(inspection);
        
        // when found, delete the Tree Tempo records
        treeTempoDAO.deleteAll(inspection);
        
        // when found, delete the Tree BNG records
        treeBngDAO.deleteAll(inspection);

        // actually delete the inspection.
        thisDAO.delete(inspection);

        // if the inspection was the most recent and we just deleted it, then 
        // attempt to find a new most recent for the asset.
        thisDAO.updateMostRecent(inspection);
      }
    }
    catch (TreeSurveyException exception) {
      Logger.logMessage(Logger.LogLevel.ERROR, this, exception.getMessage());
      exception.printStackTrace();
    }
    finally {
      adapter.close();
    }
  }

  /**
   * The asset id is used as the inspection key. A missing inspection is a silent no-op, while a
   * null asset id or no logged-in account throws.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  @Override
  public void moveAsset(final UUID assetId, final String location) throws TreeSurveyException {
    adapter.open();

    try {
      Account account = new SurveyorManagerImpl(mContext).getLoggedInAccount();
      if (account == null) {
        throw new TreeSurveyException("Could not find the device profile from the database");
      }

      if (assetId == null) {
        throw new TreeSurveyException("Existing inspection could not be retrieved.");
      }

      Inspection inspection = thisDAO.findById(thisDAO.create(assetId));

      if (inspection != null) {
        inspection.setSurveyor(account);
        // The location string is parsed into geometry before the modified date is set. A parse
        // failure that throws TreeSurveyException is logged and rethrown.
        inspection.setLocation(GeometryUtilFactory.create(location));
        inspection.setModifiedDate(new Date());

        // persist the changes
        ((AbstractInspectionDAO) thisDAO).update(inspection);
      }
    }
    catch (TreeSurveyException exception) {
      Logger.logMessage(Logger.LogLevel.ERROR, this, exception.getMessage());
      exception.printStackTrace();
      throw exception;
    }
    finally {
      adapter.close();
    }
  }

  @Override
  public void moveRpa(final UUID assetUUID, final String location) throws TreeSurveyException {
  }

  /**
   * Find the data for the inspection by its primary key.
   * 
   * @param inspectionId primary key of the inspection to find.
   * @return null if none is found or the survey type is not supported, or an
   *         object populated with the data.
   * @throws TreeSurveyException if there was problem manipulating the data.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  protected Inspection findInspectionData(final UUID inspectionId) throws TreeSurveyException {
    // Expects the adapter to be open. The DAO is chosen from the stored survey type, not from
    // thisDAO, so an inspection of any supported type can be loaded. An unknown id or type gives
    // null.
    if (inspectionId == null) {
      return null;
    }

    SurveyType surveyType = inspectionDAO.findSurveyType(inspectionId);
    if (surveyType == null) {
      return null;
    }

    Inspection inspection;

    AbstractInspectionDAO subDAO = null;
    // pick the DAO matching the survey type of the inspection.
    switch (surveyType) {
      case BS12:
        subDAO = bs12DAO;
        break;
      case BS25:
        subDAO = bs25DAO;
        break;
      case FS:
        subDAO = furnitureDAO;
        break;
      case TS:
        subDAO = treeSafety2DAO;
        break;
      default:
        return null;
    }

    inspection = subDAO.findById(subDAO.create(inspectionId));

    return inspection;
  }

  /**
   * Find any all related parts of the bean in the database.
   * 
   * @param inspection Inspection to retrieve the related parts for.
   * @throws TreeSurveyException if there is a problem retrieving records from the database.
   */
  protected void getRelatedParts(final Inspection inspection) throws TreeSurveyException {
    // load the survey detail
    Survey survey = surveyDAO.findById(inspection.getSurvey());
    // Each lookup feeds the next one, survey then site then estate, and each assumes the previous
    // row was found.
    inspection.setSurvey(survey);

    // load the site detail
    Site site = siteDAO.findById(survey.getSite());
    survey.setSite(site);

    site.setMapLayer(mapLayerDAO.findById(site.getMapLayer()));

    // load the estate for the site
    Estate estate = estateDAO.findById(site.getEstate());
    estate.setAccount(accountDAO.findById(estate.getAccount()));
    site.setEstate(estate);

    // load the surveyor detail
    inspection.setSurveyor(accountDAO.findById(inspection.getSurveyor()));

    // load asset sub type detail
    inspection.setAssetSubType(assetSubTypeDAO.findById(inspection.getAssetSubType()));

    // first populate the list of associated multiple sub types
    inspection.setMultipleSubTypes(multipleSubTypeDAO.findAll(inspection));

    // Back-links each multiple sub type to this inspection and resolves its sub type.
    for (MultipleSubType multipleSubType : inspection.getMultipleSubTypes()) {
      multipleSubType.setInspection(inspection);
      multipleSubType.setAssetSubType(assetSubTypeDAO.findById(multipleSubType.getAssetSubType()));
    }

    // also give the inspection all of the recommendations
    inspection.setRecommendations(recommendationDAO.find(inspection));

    for (Recommendation recommendation : inspection.getRecommendations()) {
      recommendation.setInspection(inspection);

      // The account is resolved only when a workBy reference is present.
      if (recommendation.getWorkBy() != null) {
        recommendation.setWorkBy(accountDAO.findById(recommendation.getWorkBy()));
      }
    }

    // Cavat, tempo and BNG records are loaded only for Tree inspections.
    if (inspection instanceof Tree) {
      Tree tree = (Tree) inspection;
      tree.setTreeCavats(treeCavatDAO.findAll(inspection));
      tree.setTreeTempos(treeTempoDAO.findAll(inspection));
      tree.setTreeBngs(treeBngDAO.findAll(inspection));
    }

  }

  @Override
  public RecommendationForm findRecommendation(final UUID inspectionId, final int itemNumber) throws TreeSurveyException {
    adapter.open();

    try {
      // Checked inside the try so that the failure is logged before it is rethrown.
      if (inspectionId == null) {
        throw new TreeSurveyException("Inspection could not be retrieved - null inspectionId.");
      }

      // load the inspection
      Inspection inspection = findInspectionData(inspectionId);

      if (inspection == null) {
        throw new TreeSurveyException("Inspection could not be retrieved - null inspection.");
      }

      // attempt to find the assets associated asset sub type, if one is present.
      if (inspection.getAssetSubType() != null) {
        inspection.setAssetSubType(assetSubTypeDAO.findById(inspection.getAssetSubType()));
      }

      Recommendation recommendation = recommendationDAO.find(inspection, itemNumber);

      // A soft-deleted recommendation is treated as absent. A fresh, unsaved one with the same
      // item number is returned in its place.
      if (recommendation == null || recommendation.isDeleted()) {
        recommendation = new Recommendation(inspection, itemNumber, null, null);
      }
      else {
        recommendation.setInspection(inspection);
        if (recommendation.getWorkBy() != null) {
          recommendation.setWorkBy(accountDAO.findById(recommendation.getWorkBy()));
        }
      }

      return new RecommendationForm(recommendation);
    }
    catch (TreeSurveyException exception) {
      Logger.logMessage(Logger.LogLevel.ERROR, this, exception.getMessage());
      exception.printStackTrace();
      throw exception;
    }
    finally {
      // clean up before exiting
      adapter.close();
    }
  }

  @Override
  public List<Error> createOrUpdateInspection(final RecommendationForm inForm) throws TreeSurveyException {
    List<Error> errors = new LinkedList<Error>();
    adapter.open();

    try {
      // get the logged in account (should always be present and not null)
      Account account = new SurveyorManagerImpl(mContext).getLoggedInAccount();

      if (account == null) {
        throw new TreeSurveyException("Could not find the device profile from the database");
      }

      // load the inspection the recommendation belongs to.
      Inspection inspection = findInspectionData(inForm.getInspectionId());

      if (inspection == null) {
        // Reported against the "reference" field. Nothing is saved when any error is present.
        errors.add(new Error("reference", "unknown inspection"));
      }

      // do not update if we have errors
      if (!errors.isEmpty()) {
        return errors;
      }

      // This lookup does not filter out soft-deleted rows, so a deleted recommendation with the
      // same item number is updated in place rather than saved again.
      Recommendation recommendation = recommendationDAO.find(inspection, inForm.getItemNumber());

      // isNew is captured before inForm.update, because update may return a new object in place of
      // the null it was given.
      boolean isNew = recommendation == null ? true : false;

      // update the recommendation with the new data
      recommendation = inForm.update(inspection, recommendation, account);

      // persist the changes!
      if (recommendation != null) {
        if (isNew) {
          recommendationDAO.save(recommendation);
        }
        else {
          recommendationDAO.update(recommendation);
        }
      }
    }
    catch (TreeSurveyException exception) {
      Logger.logMessage(Logger.LogLevel.ERROR, this, exception.getMessage());
      exception.printStackTrace();
      throw exception;
    }
    finally {
      // clean up before exiting
      adapter.close();
    }

    return errors;
  }
}
