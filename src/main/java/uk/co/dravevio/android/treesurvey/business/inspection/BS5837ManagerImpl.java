/*
 * Carries out the BS5837 inspection operations on top of the generic inspection manager, using the
 * adapter, thisDAO, recommendationDAO and multipleSubTypeDAO that it inherits. Each public method
 * that touches storage opens the adapter, does its work inside a try, logs and rethrows any
 * TreeSurveyException, and closes the adapter in finally. createOrUpdateInspection resolves or
 * creates the inspection from the form's ids, copies the form onto it, then saves the inspection,
 * its recommendations and multiple sub types, and hands the CAVAT and TEMPO forms to their own
 * managers. findInspection builds a form, definition and inspection triple for a blank new tree,
 * for a copy of an existing tree at a new spot, or for a stored inspection.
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
import uk.co.dravevio.treesurveycommon.database.beans.BS5837;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldStatus;
import uk.co.dravevio.treesurveycommon.database.beans.MultipleSubType;
import uk.co.dravevio.treesurveycommon.database.beans.Recommendation;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.presentation.bean.Error;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.BS5837FormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.AssetSubTypeForm;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.BS5837Form;
import uk.co.dravevio.treesurveycommon.utils.GeometryUtil;
import uk.co.dravevio.treesurveycommon.utils.GeometryUtilFactory;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

/**
 * Manager for BS5837 inspections, working on the BS5837 DAO.
 */
public class BS5837ManagerImpl extends InspectionManagerImpl<BS5837, BS5837Form, BS5837FormDefinition> implements BS5837Manager {

    /**
     * Creation of a new {@link BS5837ManagerImpl} for an existing context.
     *
     * @param context, the application context.
     */
    public BS5837ManagerImpl(Context context) {
        super(context);

        // Points the generic thisDAO, which every method here uses with BS5837 beans, at the
        // inherited BS5837 DAO; this must follow super(context).
        thisDAO = bs5837DAO;
    }

    /**
     * {@inheritDoc}
     *
     * @param surveyId,     the survey id
     * @param inspectionId, the existing inspection
     */
    @Override
    protected BS5837FormDefinition loadFormDefinition(UUID surveyId, UUID inspectionId) {
        // First we check if there is any information in the database.
        BS5837FormDefinition formDefinition = super.loadFormDefinition(surveyId, inspectionId);
        // A null definition from the parent is passed on unchanged; any non-null one gains an
        // inspectedOnBy field with status V, and findInspection relies on this through its own
        // call.
        if (formDefinition == null) {
            // There is no definition so we send nothing.
            return null;
        }
        // There is something in the database so we have to add one field.
        formDefinition.addField("inspectedOnBy", null, EstateCustomFieldStatus.V);
        // We send the new definition.
        return formDefinition;
    }

    /**
     * {@inheritDoc}
     *
     * @param form,       the form containing the info to update.
     * @param definition, the last form definition used to fil the fields.
     */
    @Override
    public List<Error> createOrUpdateInspection(BS5837Form form, BS5837FormDefinition definition) throws TreeSurveyException {
        // Holds only reference problems; an empty list returned means the inspection was written.
        List<Error> errors = new LinkedList<>();

        adapter.open();
        try {
            BS5837 inspection;
            boolean isNew;

            // Three cases: with no asset id, both the asset and the inspection get fresh random
            // UUIDs; with an asset id but no inspection id, a new inspection joins the existing
            // asset; with both, the stored inspection is loaded. In the first two cases the ids
            // are written back into the form so the caller sees them.
            if (form.getAssetId() == null) {
                inspection = new BS5837(UUID.randomUUID());
                inspection.setAssetId(UUID.randomUUID());

                form.setInspectionId(inspection.getInspectionId());
                form.setAssetId(inspection.getAssetId());

                isNew = true;

            } else if (form.getInspectionId() == null) {
                inspection = new BS5837(UUID.randomUUID());
                inspection.setAssetId(form.getAssetId());

                form.setInspectionId(inspection.getInspectionId());
                form.setAssetId(inspection.getAssetId());

                isNew = true;

            } else {
                // The lookup key is a bean holding only the id. An unknown id or an asset id that
                // differs from the form's records an error and leaves nothing to save; otherwise
                // the related parts are loaded before the form overwrites fields.
                inspection = thisDAO.findById(new BS5837(form.getInspectionId()));
                if (inspection == null) {
                    errors.add(new Error("reference", "unknown inspection"));
                } else if (!inspection.getAssetId().equals(form.getAssetId())) {
                    errors.add(new Error("reference", "mis-matched assetId"));
                } else {
                    this.getRelatedParts(inspection);
                    form.setInspectionId(inspection.getInspectionId());
                }
                isNew = false;
            }

            // When the form has no sub type, one is looked up by name for the survey: "Mixed
            // Species" if the tree structure has multiple sub types, else "Not identified". This
            // runs even when errors were recorded.
            if (form.getAssetSubTypeForm() == null || form.getAssetSubTypeForm().getAssetSubTypeId() == null) {
                AssetSubTypeManager mgr = new AssetSubTypeManagerImpl(mContext);
                AssetSubType subType = mgr.getAssetSubType(new Survey(form.getSurveyId()), (form.getTreeStructure().isMultipleSubType() ? "Mixed Species" : "Not identified"));
                form.setAssetSubTypeForm(new AssetSubTypeForm(subType));
            }

            // Nothing is written unless every reference check passed. A missing logged-in account
            // throws, which is logged and rethrown while finally still closes the adapter.
            if (errors.isEmpty()) {
                // get the logged in account
                Account loggedInAccount = new SurveyorManagerImpl(mContext).getLoggedInAccount();
                if (loggedInAccount == null) {
                    throw new TreeSurveyException("Could not find the device profile from the database");
                }

                // Form data goes onto the bean first, then recommendations tagged with the
                // account, then multiple sub types, so the loops below save what the form holds.
                form.update(inspection);
                form.updateRecommendation(inspection, loggedInAccount);
                form.updateMultipleSubTypes(inspection, null);

                inspection.setSurveyor(loggedInAccount);
                inspection.setSurvey(new Survey(form.getSurveyId()));
                inspection.setAssetSubType(new AssetSubType(form.getAssetSubTypeForm().getAssetSubTypeId()));

                // New inspections go through saveOrUpdate and existing ones through update;
                // updateMostRecent then runs in both cases.
                if (isNew) {
                    thisDAO.saveOrUpdate(inspection);
                } else {
                    thisDAO.update(inspection);
                }

                thisDAO.updateMostRecent(inspection);

                for (Recommendation recommendation : inspection.getRecommendations()) {
                    recommendationDAO.saveOrUpdate(recommendation);
                }
                // For multiple sub types the order of the call pair flips with isNew: saveOrUpdate
                // for a new inspection, updateOrSave for an existing one.
                for (MultipleSubType multipleSubType : inspection.getMultipleSubTypes()) {
                    if (isNew) {
                        multipleSubTypeDAO.saveOrUpdate(multipleSubType);
                    } else {
                        multipleSubTypeDAO.updateOrSave(multipleSubType);
                    }
                }

                (new TreeCavatManagerImpl(mContext)).updateOrCreate(inspection, form.getTreeCavatForm(), inspection.getTreeCavat());
                (new TreeTempoManagerImpl(mContext)).updateOrCreate(inspection, form.getTreeTempoForm(), inspection.getTreeTempo());
            }

        } catch (TreeSurveyException te) {
            // Only TreeSurveyException is caught here; any other exception passes through
            // unlogged, though the adapter is still closed.
            Logger.logMessage(Logger.LogLevel.ERROR, this, te.getMessage());
            te.printStackTrace();
            throw te;
        } finally {
            adapter.close();
        }

        return errors;
    }

    /**
     * {@inheritDoc}
     *
     * @param form, the form containing information to update.
     */
    @Override
    public List<Error> updateWorkDone(BS5837Form form) throws TreeSurveyException {
        List<Error> errors = new LinkedList<>();

        adapter.open();
        try {
            // Looks the inspection up only to check it; no branch below writes anything.
            BS5837 inspection = thisDAO.findById(new BS5837(form.getInspectionId()));

            if (inspection == null) {
                errors.add(new Error("reference", "unknown inspection"));
            } else if (!inspection.getAssetId().equals(form.getAssetId())) {
                errors.add(new Error("reference", "mis-matched assetId"));
            } else {
                // Even a matching inspection gets an error, so this method always returns exactly
                // one error unless the lookup throws.
                errors.add(new Error("reference", "Work Done not supported inspection"));
            }

        } catch (TreeSurveyException te) {
            Logger.logMessage(Logger.LogLevel.ERROR, this, te.getMessage());
            te.printStackTrace();
            throw te;
        } finally {
            adapter.close();
        }

        return errors;
    }


    /**
     * {@inheritDoc}
     *
     * @param survey,             the survey.
     * @param inspectionId,       the inspection id
     * @param existingInspection, the existing inspection id..
     * @param wkt,                the well-known text.
     * @return an array object of size 3.
     */
    @Override
    public Object[] findInspection(Survey survey, UUID inspectionId, UUID existingInspection, String wkt) throws TreeSurveyException {
        Object[] result = null;

        BS5837Form form = null;
        BS5837 inspection = null;
        // A null survey returns null before the adapter is opened, so nothing needs closing.
        if (survey == null) {
            return null;
        }
        UUID surveyId = survey.getSurveyId();

        adapter.open();
        try {
            // A null inspection id is passed, so the definition is the survey-level one with the
            // extra inspectedOnBy field, or null.
            BS5837FormDefinition formDefinition = this.loadFormDefinition(surveyId, null);

            SurveyManager surveyManager = new SurveyManagerImpl(mContext);
            AssetSubTypeManager subTypeManager = new AssetSubTypeManagerImpl(mContext);

            // With no inspection id and no wkt, neither inner branch runs, and the result holds a
            // null form, the definition and a null inspection.
            if (inspectionId == null) {
                if ((inspectionId == null) && (existingInspection == null) && (wkt != null)) {
                    String prevReferenceMap = surveyManager.getPrevReferenceMap(surveyId);
                    // A blank tree gets the next reference after the survey's previous one, the
                    // "Not identified" sub type and the given location.
                    form = new BS5837Form(null, survey, formDefinition, StringUtils.autoIncrement(prevReferenceMap), subTypeManager.getAssetSubType(survey, "Not identified"), wkt);
                    form.configInspectionParts(survey, null, formDefinition);
                } else if ((inspectionId == null) && (existingInspection != null) && (wkt != null)) {
                    // If the existing inspection is not found, the form stays null and the triple
                    // carries no form.
                    inspection = thisDAO.findById(new BS5837(existingInspection));

                    if (inspection != null) {
                        this.getRelatedParts(inspection);
                        Geometry g = GeometryUtilFactory.create(wkt);

                        // The stored location is cloned before GeometryUtil.translate works on it
                        // with the parsed geometry, so the loaded inspection's own location is
                        // left as it was; the result's WKT replaces wkt.
                        Geometry gCentred = (Geometry) inspection.getLocation().clone();
                        GeometryUtil.translate(gCentred, g);

                        wkt = gCentred.toText();

                        String reference;
                        // An unnamed tree keeps the source reference; any other tree gets the next
                        // reference after the survey's previous one.
                        if (inspection.isUnNamedTree()) {
                            reference = inspection.getReference();
                        } else {
                            reference = StringUtils.autoIncrement(surveyManager.getPrevReferenceMap(surveyId));
                        }

                        form = new BS5837Form(inspection, null, survey, reference, wkt);
                        form.configInspectionParts(survey, inspection, formDefinition);
                        // the form is a copy at a new location, so no existing inspection is returned
                        inspection = null;
                    }
                }
            } else {
                // An inspection found by id is used as is when its survey id matches the requested
                // one; otherwise the form is built with the requested survey, and a media file for
                // the asset, if any, becomes the form's image.
                inspection = thisDAO.findById(new BS5837(inspectionId));

                if ((inspection != null) && (inspection.getSurvey() != null)) {
                    this.getRelatedParts(inspection);
                    UUID surveyIdFromInspection = inspection.getSurvey().getSurveyId();

                    if ((surveyIdFromInspection != null) && (surveyIdFromInspection.equals(surveyId))) {
                        form = new BS5837Form(inspection);
                        form.configInspectionParts(inspection.getSurvey(), inspection, formDefinition);
                    } else {
                        form = new BS5837Form(inspection, null, survey);
                        form.configInspectionParts(survey, inspection, formDefinition);
                    }

                    String afile = getMediaFileForID(inspection.getSurvey().getSite(), inspection.getAssetId());
                    if (afile != null) {
                        form.setImageFilename(afile);
                    }
                } else {
                    // A stored inspection with no survey is treated as not found.
                    inspection = null;
                }
            }
            // Order is form, definition, inspection; callers index into this array, and any of the
            // three may be null.
            result = new Object[]{form, formDefinition, inspection};

        } catch (TreeSurveyException te) {
            Logger.logMessage(Logger.LogLevel.ERROR, this, te.getMessage());
            te.printStackTrace();
            throw te;
        } finally {
            adapter.close();
        }

        return result;
    }

    /**
     * {@inheritDoc}
     *
     * @param inspectionId The inspection identifier to be updated.
     * @param rpa          The new rpa geometry, as well-known text.
     */
    @Override
    public void moveRpa(UUID inspectionId, String rpa) throws TreeSurveyException {
        // The adapter opens before the try, so an exception thrown by open itself skips the
        // finally close.
        adapter.open();
        BS5837 ite;
        try {
            // get the logged in account
            Account loggedInAccount = new SurveyorManagerImpl(mContext).getLoggedInAccount();
            // The account is checked before the id, so with both missing the account message is
            // the one raised.
            if (loggedInAccount == null) {
                throw new TreeSurveyException("Could not find the device profile from the database");
            }
            if (inspectionId == null) {
                throw new TreeSurveyException("Existing inspection could not be retrieved.");
            }
            // The DAO builds the lookup key from the id; an unknown id makes the method return
            // without change or error.
            ite = thisDAO.findById(thisDAO.create(inspectionId));
            if (ite != null) {
                // saving the logged in account to inspection
                ite.setSurveyor(loggedInAccount);
                // we set the rpa
                ite.setRpa(GeometryUtilFactory.create(rpa));
                // Stamps the modification time with the current device time before the update.
                ite.setModifiedDate(new Date());
                thisDAO.update(ite);
            }
        } catch (TreeSurveyException te) {
            Logger.logMessage(Logger.LogLevel.ERROR, this, te.getMessage());
            te.printStackTrace();
            throw te;
        } finally {
            adapter.close();
        }
    }
}
