/*
 * Holds one row of the inspection list: its identity, location, reference, condition, survey state
 * and an optional work status. The constructor fills most fields; the list screen's comparators
 * and adapter read them.
 */
package uk.co.dravevio.android.treesurvey.presentation.inspection;

import java.util.Date;
import java.util.UUID;

import org.locationtech.jts.geom.Geometry;

import uk.co.dravevio.treesurveycommon.database.beans.Recommendation;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.database.enums.WorkStatus;

public class InspectionListBean {

    private String reference;
    private Geometry location;
    private String condition;
    private String imageFilename;
    private Boolean surveyed;
    private Date whenRecorded;

    private SurveyType surveyType;
    private String assetSubTypeName;
    private UUID inspectionId;
    private UUID assetId;
    /**
     * Null means no work status; the list's work-status ordering puts such items last.
     */
    private WorkStatus workStatus = null;

    /**
     * Image filename and work status are not set here, so both start as null.
     */
    public InspectionListBean(UUID inspectionId, UUID assetId, Geometry location, String reference,
            String assetSubTypeName, SurveyType surveyType, String condition, Boolean surveyed, Date whenRecorded) {

        this.inspectionId = inspectionId;
        this.assetId = assetId;
        this.reference = reference;
        this.assetSubTypeName = assetSubTypeName;
        this.location = location;
        this.surveyType = surveyType;
        this.condition = condition;
        this.surveyed = surveyed;
        this.whenRecorded = whenRecorded;
    }

    /**
     * Keeps the highest-priority status across calls. With a stored priority of 2, a new status of
     * priority 3 replaces it while one of priority 1 is ignored; the first call always sets it.
     */
    public void setWorkStatus(Recommendation recommendation, Integer plannedRiskInYears) {
        WorkStatus newWorkStatus = recommendation.getWorkStatus(plannedRiskInYears);
        if (this.workStatus == null || newWorkStatus.getPriority()>this.workStatus.getPriority()) {
            this.workStatus = newWorkStatus;
        }
    }

    public UUID getInspectionId() {
        return inspectionId;
    }

    public void setInspectionId(UUID id) {
        this.inspectionId = id;
    }

    /**
     * Returns the boxed flag, which is null when the bean was constructed with null.
     */
    public Boolean isSurveyed() {
        return this.surveyed;
    }

    public void setSurveyed(Boolean surveyed) {
        this.surveyed = surveyed;
    }

    public SurveyType getSurveyType() {
        return surveyType;
    }

    public void setSurveyType(SurveyType surveyType) {
        this.surveyType = surveyType;
    }

    public Geometry getLocation() {
        return location;
    }

    public void setLocation(Geometry location) {
        this.location = location;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getAssetSubTypeName() {
        return assetSubTypeName;
    }

    public void setAssetSubTypeName(String assetSubTypeName) {
        this.assetSubTypeName = assetSubTypeName;
    }

    public String getImageFilename() {
        return imageFilename;
    }

    public void setImageFilename(String imageFilename) {
        this.imageFilename = imageFilename;
    }

    public UUID getAssetId() {
        return assetId;
    }

    public void setAssetId(UUID assetId) {
        this.assetId = assetId;
    }

    /**
     * Overwrites the status unconditionally, unlike the recommendation overload, which keeps only
     * a higher priority.
     */
    public void setWorkStatus(WorkStatus workStatus) {
        this.workStatus = workStatus;
    }

    public WorkStatus getWorkStatus() {
        return workStatus;
    }

    public Date getWhenRecorded() {
        return whenRecorded;
    }

    public void setWhenRecorded(Date whenRecorded) {
        this.whenRecorded = whenRecorded;
    }
}
