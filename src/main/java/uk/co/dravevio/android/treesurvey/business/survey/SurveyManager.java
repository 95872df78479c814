package uk.co.dravevio.android.treesurvey.business.survey;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import uk.co.dravevio.android.treesurvey.presentation.beans.SurveyListItemBean;
import uk.co.dravevio.android.treesurvey.presentation.beans.SurveyMobileForm;
import uk.co.dravevio.android.treesurvey.presentation.beans.SurveyMobileFormDefinition;
import uk.co.dravevio.android.treesurvey.presentation.map.OpenLayersSiteShape;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomField;
import uk.co.dravevio.treesurveycommon.database.beans.SiteShape;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyEditable;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.database.enums.TreeStructure;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;

/**
 * Interface for the Business Logic Manager handling surveys.
 */
public interface SurveyManager {

    /**
     * Find a survey by its ID.
     *
     * @param surveyId - UUID of the survey.
     * @return Survey
     * @throws TreeSurveyException
     */
    Survey findSurvey(UUID surveyId) throws TreeSurveyException;

    /**
     * Find a survey with full details of the child data.
     *
     * @param surveyId - UUID of the survey.
     * @return Survey
     * @throws TreeSurveyException
     */
    Survey findSurveyPopulate(UUID surveyId) throws TreeSurveyException;

    /**
     * Get a list of synchronised surveys.
     *
     * @param includeArchived - if surveys from archived estates should be returned.
     * @param since - timestamp used to restrict the number of surveys returned
     * @return
     * @throws TreeSurveyException
     */
    List<SurveyListItemBean> getListOfSurveys(boolean includeArchived, Date since) throws TreeSurveyException;

    /**
     * Make suggestions of tree references based from existing ones.
     *
     * @param survey
     * @param customField
     * @param treeStructure
     * @return String suggested reference or null if cannot be suggested
     * @throws TreeSurveyException
     */
    String makeReferenceSuggestion(Survey survey, EstateCustomField customField, TreeStructure treeStructure) throws TreeSurveyException;

    /**
     * Update a suggestion, e.g. when a pre-suggested reference was further edited in the UI and saved.
     *
     * This may perform validation if the reference is invalid.
     *
     * Survey ID can be null indicating surveyless work.
     *
     * @param surveyId
     * @param currentReference
     * @param suggestedReference
     * @param treeStructure
     * @return String suggested reference or null if cannot be suggested
     * @throws TreeSurveyException
     */
    String updateReferenceSuggestion(UUID surveyId, String currentReference, String suggestedReference, TreeStructure treeStructure) throws TreeSurveyException;

    /**
     * Store a new reference.
     *
     * This may perform validation if the reference is invalid.
     *
     * Survey ID can be null indicating surveyless work.
     *
     * @param surveyId
     * @param treeStructure
     * @param newReference
     * @throws TreeSurveyException
     */
    void storeNewReference(UUID surveyId, TreeStructure treeStructure, String newReference) throws TreeSurveyException;

    /**
     * Get the survey form mobile definition and instance populated.
     *
     * This must be persisted to be returned, i.e. Surveys synced and have a currency.
     *
     * @param surveyId - UUID of the survey
     * @return the form definition and instance
     * @throws TreeSurveyException
     */
    SurveyMobileForm getSurveyForm(UUID surveyId) throws TreeSurveyException;

    /**
     * Get the synced survey details.
     *
     * @param surveyId - UUID of the survey
     * @return the synced survey details
     * @throws TreeSurveyException
     */
    @Deprecated
    SurveyListItemBean getSurveyDetails(UUID surveyId) throws TreeSurveyException;

    /**
     * Used when viewing the Survey Form to see if the survey can be edited.
     *
     * @param surveyId - UUID of the survey
     * @return SurveyEditableValue with the boolean value of if editable and reasons
     * @throws TreeSurveyException - when reading from the local DB fails
     */
    SurveyEditable isSurveyEditable(UUID surveyId) throws TreeSurveyException;

    /**
     * Same check as the UUID overload, but for a Survey entity already held by the caller. Returns
     * a SurveyEditable carrying the editable flag and its reasons, and throws TreeSurveyException
     * when reading the local DB fails.
     */
    SurveyEditable isSurveyEditable(Survey survey) throws TreeSurveyException;

    /**
     * Used when viewing the Inspection Form to see if the inspection can be edited.
     *
     * @param surveyId - UUID of the survey
     * @return SurveyEditableValue with the boolean value of inspection if editable and reasons
     * @throws TreeSurveyException - when reading from the local DB fails
     */
    SurveyEditable isInspectionEditable(UUID surveyId) throws TreeSurveyException;

    /**
     * Update the form data for a Survey.
     *
     * @param form - the form data as updated using the form for the survey (pre-populated and
    *               written to by the user).
     * @param definition - the same as the form data but with latest metadata about the form.
     *                   Will use this to find new additions to the form not yet saved.
     * @return List of Error - errors from validation
     * @throws TreeSurveyException
     */
    List<uk.co.dravevio.treesurveycommon.presentation.bean.Error> updateSurveyForm(SurveyMobileForm form, SurveyMobileFormDefinition definition) throws TreeSurveyException;

    /**
     * Does this survey need work?
     *
     * @param survey - Survey entity
     * @return boolean
     */
    boolean hasWorkNeededPermission(Survey survey);

    /**
     * Mark the survey as a work survey only, not to be exported / shared as a survey but used for Work Needed only.
     *
     * This method will return TRUE if successful.
     *
     * @param surveyId
     * @return boolean
     */
    boolean updateToWorkSurvey(UUID surveyId);

    /**
     * Mark the base map for the survey in the db.
     *
     * @param baseLayerId
     * @throws TreeSurveyException
     */
    void updateBaseMap(UUID surveyId, String baseLayerId) throws TreeSurveyException;

    /**
     * Store the timestamp when the photos for the survey were last synced, successfully to the server.
     *
     * This allows no new photos to be synced and saves bandwith by not trying when none have been added.
     *
     * @param surveyId
     * @param photoSyncTime
     */
    void updatePhotoSyncTime(UUID surveyId, Date photoSyncTime);

    /**
     * Create a new empty survey.
     *
     * A new estate will also be created.
     *
     * Validation is based on the conditions, like access level.
     *
     * @param estateId - when set will only create a Survey in this estate.
     * @return Survey - the new survey
     */
    Survey createNewSurvey(UUID estateId) throws TreeSurveyException;

    /**
     * Create a re-survey based on the original survey.
     *
     * @param surveyId - ID of the original survey
     * @return Survey - the new survey
     * @throws TreeSurveyException
     */
    Survey createReSurvey(UUID surveyId) throws TreeSurveyException;

    /**
     * Which survey type is in use by the given survey?
     *
     * @param surveyId - ID of the survey
     * @return SurveyType - Can be null if the survey ID does not exists or there is a DB problem
     */
    SurveyType findSurveyType(UUID surveyId);

    /**
     * Get the drawn site shape features for the given survey.
     *
     * @param survey - populated with all child entities, e.g. site shapes
     *
     * @return List of OpenLayersSiteShape - the details required by the Map to support the features
     * @throws TreeSurveyException
     */
    List<OpenLayersSiteShape> getFeaturesForMap(Survey survey) throws TreeSurveyException;

    /**
     * Delete a site shape.
     *
     * @param siteShapeId - ID of the Site Shape to delete
     * @throws TreeSurveyException
     */
    void deleteSiteShape(UUID siteShapeId) throws TreeSurveyException;

    /**
     * Add a site shape based on data sent from the client JS.
     *
     * @param survey - to add the site shape to
     * @param jsFeatureJson - the data sent from the client JS
     *
     * @return SiteShape - new instance added or null on error
     * @throws TreeSurveyException
     */
    SiteShape addSiteShape(Survey survey, String jsFeatureJson) throws TreeSurveyException;

    /**
     * Move a site shape.
     *
     * Note this is a simple update but none the less is a special operation within the app.
     *
     * @param siteShapeId - UUID of the shape to move
     * @param jsGeometryJson - the new geometry in JSON as sent from the client JS
     *
     * @throws TreeSurveyException
     */
    void moveSiteShape(UUID siteShapeId, String jsGeometryJson) throws TreeSurveyException;

    /**
     * BS5837 tool - used to help select layers based on the on the survey metadata, e.g. site use.
     *
     * @param surveyId - UUID of the survey that is the primary survey being worked on
     * @return List of other surveys in same estate and any suggested layers to use
     * @throws TreeSurveyException
     */
    List<Survey> selectLayers(UUID surveyId) throws TreeSurveyException;

    /**
     * BS5837 tool - called when saving the tree data to generate the inspection period.
     *
     * @param surveyId - UUID of the survey that is the primary survey being worked on
     * @return return the period or null if not enough data has been captured by the surveyor.
     * @throws TreeSurveyException
     */
    Integer getSiteInspectPeriod(UUID surveyId) throws TreeSurveyException;

    /**
     * Get the ID of the base layer for a survey.
     *
     * This is required by the client JS to positively apply the correct polygon shape and style.
     *
     * @param surveyId - UUID of the survey with a base layer to find
     * @return String - the ID or null if not set
     * @throws TreeSurveyException
     */
    String getBaseLayerId(UUID surveyId) throws TreeSurveyException;

    /**
     * Remove a local survey and all data.
     *
     * This will not consider rules to protect Surveys from deletion, i.e. those that are network
     * survey and owned by current surveyor.
     *
     * @param surveyId - UUDI of the survey to remove
     * @throws TreeSurveyException
     */
    void removeSurvey(UUID surveyId) throws TreeSurveyException;

    /**
     * Remove all local Surveys and all data.
     *
     * This will not consider rules to protect Surveys from deletion, i.e. those that are network
     * survey and owned by current surveyor.
     *
     * @throws TreeSurveyException
     */
    void removeAllSurveys() throws TreeSurveyException;
}
