/*
 * Builds form definitions for furniture inspections and reads, creates and updates those
 * inspections through the DAOs inherited from InspectionManagerImpl. Each public method opens the
 * database adapter, works through thisDAO (set to the furniture DAO in the constructor) and
 * recommendationDAO, and closes the adapter in a finally block. findInspection decides which form
 * to build from the ids it is given and returns the form, its definition and the stored bean
 * together. createOrUpdateInspection and updateWorkDone check the ids, attach the logged-in device
 * account and persist the inspection before its recommendations.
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
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.database.beans.AssetSubType;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldStatus;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldType;
import uk.co.dravevio.treesurveycommon.database.beans.Furniture;
import uk.co.dravevio.treesurveycommon.database.beans.Recommendation;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.FurnitureFormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.AssetSubTypeForm;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.FurnitureForm;
import uk.co.dravevio.treesurveycommon.utils.GeometryUtil;
import uk.co.dravevio.treesurveycommon.utils.GeometryUtilFactory;

public class FurnitureManagerImpl extends InspectionManagerImpl<Furniture, FurnitureForm, FurnitureFormDefinition> implements FurnitureManager {

    /**
     * Points the base class's generic thisDAO at the furniture DAO; every lookup and save in this
     * class goes through thisDAO, so it must be set before any of them runs.
     */
    public FurnitureManagerImpl(Context context) {
        super(context);
        thisDAO = furnitureDAO;
    }

    /**
     * Wraps loadFormDefinition in an adapter open and close; any exception is logged and turned
     * into a null return, so callers check for null rather than catch.
     */
    public FurnitureFormDefinition getFormDefinition(UUID surveyId, UUID assetSubTypeId) {
        try {
            adapter.open();
            FurnitureFormDefinition definition = loadFormDefinition(surveyId, assetSubTypeId);
            return definition;
        } catch (Exception ex) {
            Logger.logMessage(Logger.LogLevel.ERROR, this, ex.getMessage());
            ex.printStackTrace();
            return null;
        } finally {
            adapter.close();
        }
    }

    @Override
    protected FurnitureFormDefinition loadFormDefinition(UUID surveyId, UUID assetSubTypeId) {
        FurnitureFormDefinition formDefinition = super.loadFormDefinition(surveyId, assetSubTypeId);
        if (formDefinition == null) {
            return null;
        }

        // add dynamic fields
        formDefinition.addField("inspectedOnBy", null, EstateCustomFieldStatus.V);

        // add navigable links
        formDefinition.addField("inspectionForm", EstateCustomFieldType.F, "View Inspection Details", "View Inspection Details", null, null, false, EstateCustomFieldStatus.V, null, null);

        // add works fields
        addWorkDueField(formDefinition, "workDone1", "workDue1");
        addWorkDueField(formDefinition, "workDone2", "workDue2");
        addWorkDueField(formDefinition, "workDone3", "workDue3");

        return formDefinition;
    }

    @Override
    public List<uk.co.dravevio.treesurveycommon.presentation.bean.Error> createOrUpdateInspection(FurnitureForm form, FurnitureFormDefinition formDefinition) throws TreeSurveyException {
        List<uk.co.dravevio.treesurveycommon.presentation.bean.Error> errors = new LinkedList<uk.co.dravevio.treesurveycommon.presentation.bean.Error>();
        Furniture thisInspectionBean = null;
        adapter.open();
        try {
            boolean newInspection = false;
            if (form.getAssetId() == null) {
                // no asset specified so assume both are new!
                thisInspectionBean = new Furniture(UUID.randomUUID());
                // The asset id is a separate random UUID, so a new asset and its first inspection
                // never share an id.
                thisInspectionBean.setAssetId(UUID.randomUUID());
                form.setInspectionId(thisInspectionBean.getInspectionId());
                form.setAssetId(thisInspectionBean.getAssetId());
                newInspection = true;
            } else if (form.getInspectionId() == null) {
                // got an assetId, but no inspectionId
                // assume this inspection is new for the asset
                thisInspectionBean = new Furniture(UUID.randomUUID());
                thisInspectionBean.setAssetId(form.getAssetId());
                form.setInspectionId(thisInspectionBean.getInspectionId());
                form.setAssetId(thisInspectionBean.getAssetId());
                newInspection = true;
            } else {
                // look up the existing inspection
                thisInspectionBean = thisDAO.findById(new Furniture(form.getInspectionId()));
                if (thisInspectionBean == null) {
                    errors.add(new uk.co.dravevio.treesurveycommon.presentation.bean.Error("reference", "unknown inspection"));
                } else {
                    // Example: form assetId A with a stored inspection on asset B gives a
                    // "mis-matched assetId" error, and nothing is saved.
                    if (!thisInspectionBean.getAssetId().equals(form.getAssetId())) {
                        errors.add(new uk.co.dravevio.treesurveycommon.presentation.bean.Error("reference","mis-matched assetId"));
                    } else {
                        // get related parts
                        getRelatedParts(thisInspectionBean);
                        form.setInspectionId(thisInspectionBean.getInspectionId());
                    }
                }
            }
            // check subTypeId is provided
            if ((form.getAssetSubTypeForm() == null) || // definitely no subTypeId
                ((form.getAssetSubTypeForm() != null) && (form.getAssetSubTypeForm().getAssetSubTypeId() == null))) {
                // default to "furniture not identified"
                AssetSubType thisAssetSubType = new AssetSubTypeManagerImpl(mContext).findById(AssetSubType.FURNITURE_NOT_IDENTIFIED_ID);
                form.setAssetSubTypeForm(new AssetSubTypeForm(thisAssetSubType));
            }

            // check for validation errors
            if (!errors.isEmpty()) return errors;

            // get profile details for mobile device
            Account mobileAccount = new SurveyorManagerImpl(mContext).getLoggedInAccount();
            if (mobileAccount == null) {
                throw new TreeSurveyException("Could not find the device profile from the database");
            }

            // update values from the form
            form.update(thisInspectionBean);

            // update works/recommendations
            form.updateRecommendation(thisInspectionBean, mobileAccount);

            thisInspectionBean.setSurveyor(mobileAccount);

            // set the surveyId
            Survey survey = new Survey(form.getSurveyId());
            thisInspectionBean.setSurvey(survey);

            // map assetSubTypeId
            AssetSubType assetSubType = new AssetSubType(form.getAssetSubTypeForm().getAssetSubTypeId());
            thisInspectionBean.setAssetSubType(assetSubType);

            // persist changes to inspection
            if (newInspection) {
                thisDAO.saveOrUpdate(thisInspectionBean);
            } else {
                thisDAO.update(thisInspectionBean);
            }

            // update the most recent inspection of the asset
            thisDAO.updateMostRecent(thisInspectionBean);

            // persist changes to recommendations/works
            for (Recommendation recommendation : thisInspectionBean.getRecommendations()) {
                recommendationDAO.saveOrUpdate(recommendation);
            }

        } catch(TreeSurveyException ex) {
            Logger.logMessage(Logger.LogLevel.ERROR, this, ex.getMessage());
            ex.printStackTrace();
            throw ex;
        } finally {
            adapter.close();
        }
        return errors;
    }

    @Override
    public List<uk.co.dravevio.treesurveycommon.presentation.bean.Error> updateWorkDone(FurnitureForm form) throws TreeSurveyException {
        List<uk.co.dravevio.treesurveycommon.presentation.bean.Error> errors = new LinkedList<uk.co.dravevio.treesurveycommon.presentation.bean.Error>();
        Furniture thisInspectionBean = null;
        adapter.open();
        try {
            // look up the existing inspection
            thisInspectionBean = thisDAO.findById(new Furniture(form.getInspectionId()));
            if (thisInspectionBean == null) {
                errors.add(new uk.co.dravevio.treesurveycommon.presentation.bean.Error("reference", "unknown inspection"));
            } else {
                if (!thisInspectionBean.getAssetId().equals(form.getAssetId())) {
                    errors.add(new uk.co.dravevio.treesurveycommon.presentation.bean.Error("reference","mis-matched assetId"));
                } else {
                    getRelatedParts(thisInspectionBean);
                    form.setInspectionId(thisInspectionBean.getInspectionId());
                }
            }
            // check for validation errors
            if (!errors.isEmpty()) return errors;

            // get profile details for mobile device
            Account mobileAccount = new SurveyorManagerImpl(mContext).getLoggedInAccount();
            if (mobileAccount == null) {
                throw new TreeSurveyException("Could not find the device profile from the database");
            }

            // update works/recommendations
            form.updateWorkDone(thisInspectionBean, mobileAccount);

            // persist changes to inspection
            thisDAO.update(thisInspectionBean);

            // persist changes to recommendations/works
            for (Recommendation recommendation : thisInspectionBean.getRecommendations()) {
                recommendationDAO.saveOrUpdate(recommendation);
            }
        } catch(TreeSurveyException ex) {
            Logger.logMessage(Logger.LogLevel.ERROR, this, ex.getMessage());
            ex.printStackTrace();
            throw ex;
        } finally {
            adapter.close();
        }
        return errors;
    }

    @Override
    public Object[] findInspection(Survey survey, UUID inspectionId, UUID assetId, String georeferenceText) throws TreeSurveyException {
        if (survey == null) return null;
        UUID surveyId = survey.getSurveyId();
        FurnitureFormDefinition formDefinition = null;
        FurnitureForm inspectionForm = null;
        Furniture thisInspectionBean = null;
        adapter.open();
        try {
            SurveyManager surveyManager = new SurveyManagerImpl(mContext);
            AssetSubTypeManager assetSubTypeManager = new AssetSubTypeManagerImpl(mContext);

            if (inspectionId != null) {
                // editing/viewing existing inspection
                Furniture searchCriteria = new Furniture(inspectionId);
                thisInspectionBean = thisDAO.findById(searchCriteria);
                // An inspection without a survey or sub-type is treated as not found, which leaves
                // all three returned slots null.
                if ((thisInspectionBean == null) || (thisInspectionBean.getSurvey() == null) || (thisInspectionBean.getAssetSubType() == null)) {
                    // inspection not found
                    thisInspectionBean = null;
                } else {
                    // get related inspection parts
                    getRelatedParts(thisInspectionBean);

                    // get formDefinition for this subTypeId and surveyId
                    formDefinition = loadFormDefinition(surveyId, thisInspectionBean.getAssetSubType().getAssetSubTypeId());

                    // if inspection belongs to the survey
                    if ((thisInspectionBean.getSurvey().getSurveyId() != null) && (thisInspectionBean.getSurvey().getSurveyId().equals(surveyId))) {
                        // build form
                        inspectionForm = new FurnitureForm(thisInspectionBean);
                        inspectionForm.configInspectionParts(thisInspectionBean.getSurvey(), thisInspectionBean, formDefinition);
                    } else {
                        // inspection belongs to a different survey so add it to this one
                        FurnitureForm suggestion = new FurnitureForm(thisInspectionBean, null, survey);
                        inspectionForm = suggestion;
                        inspectionForm.configInspectionParts(survey, thisInspectionBean, formDefinition);
                    }

                    // check for an image file for this asset
                    String imageFilename = getMediaFileForID(thisInspectionBean.getSurvey().getSite(), thisInspectionBean.getAssetId());
                    if (imageFilename != null) {
                        inspectionForm.setImageFilename(imageFilename);
                    }
                }
            } else {
                // inspectionId == null
                if (assetId == null) {
                    // With no georeference nothing is built here and all three returned slots stay
                    // null.
                    if (georeferenceText != null) {
                        // create and new inspection from scratch
                        formDefinition = loadFormDefinition(surveyId, AssetSubType.FURNITURE_NOT_IDENTIFIED_ID);

                        // build suggestion form
                        FurnitureForm suggestion = new FurnitureForm(null,
                                survey,
                                formDefinition,
                                surveyManager.makeReferenceSuggestion(survey, formDefinition.get("reference"), null),
                                assetSubTypeManager.findById(AssetSubType.FURNITURE_NOT_IDENTIFIED_ID),
                                georeferenceText);
                        inspectionForm = suggestion;
                        inspectionForm.configInspectionParts(survey, null, formDefinition);
                    }
                } else {
                    // assetId != null
                    if (georeferenceText != null) {
                        // create and new inspection based on asset
                        // look up asset
                        Furniture searchCriteria = new Furniture(assetId);
                        // Slot 2 stays null on this path; the found asset bean is only used to
                        // build the form.
                        Furniture assetBean = thisDAO.findById(searchCriteria);
                        // skip if the asset is not found
                        if ((assetBean != null) && (assetBean.getSurvey() != null) && (assetBean.getAssetSubType() != null)) {
                            // get related inspection parts
                            getRelatedParts(assetBean);

                            // create new inspection tied to existing asset
                            Geometry locationPoint = GeometryUtilFactory.create(georeferenceText); // new point
                            Geometry translatedLocationPoint = (Geometry) assetBean.getLocation().clone(); // clone the asset point
                            GeometryUtil.translate(translatedLocationPoint, locationPoint); // translate the cloned asset location

                            // get formDefinition for this subTypeId and surveyId
                            formDefinition = loadFormDefinition(surveyId, assetBean.getAssetSubType().getAssetSubTypeId());

                            FurnitureForm suggestion = new FurnitureForm(assetBean,
                                    null,
                                    survey,
                                    surveyManager.makeReferenceSuggestion(survey, formDefinition.get("reference"), null),
                                    translatedLocationPoint.toText());
                            inspectionForm = suggestion;
                            inspectionForm.configInspectionParts(survey, assetBean, formDefinition);
                        }
                    }
                }
            }

            // return combined data
            Object[] returnObjects = new Object[3];
            returnObjects[0] = inspectionForm;
            returnObjects[1] = formDefinition;
            returnObjects[2] = thisInspectionBean;
            return returnObjects;

        } catch (TreeSurveyException ex) {
            Logger.logMessage(Logger.LogLevel.ERROR, this, ex.getMessage());
            ex.printStackTrace();
            throw ex;
        } finally {
            adapter.close();
        }
    }

}
