/*
 * Declares the operations shared by every inspection type, generic over the stored bean T, its
 * form F and its form definition D, so callers can work with any survey type through the manager
 * InspectionManagerFactory returns. The operations cover saving inspections and recommendations,
 * finding them for editing, listing and mapping them, moving assets and RPAs, recording work done
 * and deleting inspections. Each is meant to be called on its own; FurnitureManagerImpl opens and
 * closes the database adapter inside every call it shows.
 */
package uk.co.dravevio.android.treesurvey.business.inspection;

import android.content.res.Resources;

import java.util.List;
import java.util.UUID;

import uk.co.dravevio.android.treesurvey.presentation.inspection.InspectionListBean;
import uk.co.dravevio.android.treesurvey.presentation.map.OpenLayersFeature;
import uk.co.dravevio.treesurveycommon.database.beans.Inspection;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyEditable;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.InspectionFormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.RecommendationFormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.InspectionForm;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.RecommendationForm;

public interface InspectionManager<T extends Inspection, F extends InspectionForm, D extends InspectionFormDefinition> {

    /**
     * In FurnitureManagerImpl the returned list holds validation errors, and an empty list means
     * the inspection was saved.
     */
    public List<uk.co.dravevio.treesurveycommon.presentation.bean.Error> createOrUpdateInspection(F form, D formDefinition) throws TreeSurveyException;

    public List<uk.co.dravevio.treesurveycommon.presentation.bean.Error> createOrUpdateInspection(RecommendationForm form) throws TreeSurveyException;

    /**
     * FurnitureManagerImpl returns null for a null survey and otherwise a three-slot array holding
     * the form, the definition and the stored bean.
     */
    public Object[] findInspection(Survey survey, UUID inspectionId, UUID assetId, String georefText) throws TreeSurveyException;

    public RecommendationForm findRecommendation(UUID inspectionId, int index) throws TreeSurveyException;

    public List<InspectionListBean> getInspectionsForList(Survey survey, SurveyEditable surveyEditable) throws TreeSurveyException;

    public D getFormDefinition(UUID surveyId);

    public RecommendationFormDefinition getFormDefinition(Resources res, UUID surveyId, UUID assetSubTypeId, int index);

    public OpenLayersFeature getFeatureForMap(UUID inspectionId, UUID parentId, SurveyEditable surveyEditable, Integer areaOfInterestLevel) throws TreeSurveyException;

    public List<OpenLayersFeature> getFeaturesForMap(Survey survey, SurveyEditable surveyEditable, Integer areaOfInterestLevel) throws TreeSurveyException;

    public UUID getMostRecentInspection(UUID assetId) throws TreeSurveyException;

    public boolean isUniqueReferenceAssetId(String reference, F form);

    public void moveAsset(UUID assetId, String translateText) throws TreeSurveyException;

    public void moveRpa(UUID rpaId, String translateText) throws TreeSurveyException;

    /**
     * FurnitureManagerImpl requires an existing inspection here and reports an unknown or
     * mis-matched id as an error rather than an exception.
     */
    public List<uk.co.dravevio.treesurveycommon.presentation.bean.Error> updateWorkDone(F form) throws TreeSurveyException;

    public String deleteInspection(F form) throws TreeSurveyException;

    public String deleteInspection(RecommendationForm form) throws TreeSurveyException;

    public void deleteNewInspections(UUID surveyId, Long sinceMilliSecs) throws TreeSurveyException;

}
