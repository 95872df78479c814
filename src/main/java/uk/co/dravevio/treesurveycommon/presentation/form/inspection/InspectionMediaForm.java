/*
 * Holds an inspection's identifiers and display details together with a list of MediaFileForm
 * entries. The constructor copies the inspection id, asset id, reference, subtype name and survey
 * type from the inspection. validateForm applies no rules and update(MediaFile) has an empty body,
 * so the only state is what the constructor and setters place in the fields.
 */
package uk.co.dravevio.treesurveycommon.presentation.form.inspection;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import uk.co.dravevio.treesurveycommon.database.beans.Inspection;
import uk.co.dravevio.treesurveycommon.database.beans.MediaFile;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.presentation.bean.Error;
import uk.co.dravevio.treesurveycommon.presentation.form.TSForm;

@XStreamAlias("inspectionMediaForm")
public class InspectionMediaForm extends TSForm
{
    protected UUID inspectionId;
    protected UUID assetId;
    protected String reference;
    protected String assetSubTypeName;
    protected SurveyType surveyType;

    protected List<MediaFileForm> mediaFileForms;

    public InspectionMediaForm() {
        super();
    }

    /**
     * A null inspection leaves every field null. No constructor fills mediaFileForms, so it must
     * be set separately.
     */
    public InspectionMediaForm(Inspection inspection) {
        super();

        if (inspection != null) {
        inspectionId = inspection.getInspectionId();
        this.assetId = inspection.getAssetId();
        this.reference = inspection.getReference();
        // An inspection without a single subtype is labelled "Multiple Species".
        this.assetSubTypeName = inspection.getAssetSubType() == null ? "Multiple Species" : inspection.getAssetSubType().getSubTypeName();

        // surveyType stays null when the inspection has no survey.
        if (inspection.getSurvey() != null) {
            this.surveyType = inspection.getSurvey().getSurveyType();
        }
        }
    }

    /**
     * Each call returns a new, empty ArrayList, so callers may add their own errors to it.
     */
    @Override
    public List<Error> validateForm() {
        List<Error> errors = new ArrayList<Error>();
        return errors;
    }

    public void update(MediaFile mediaFile)
            throws TreeSurveyException {
    }

    public UUID getAssetId() {
        return assetId;
    }

    public void setAssetId(UUID assetId) {
        this.assetId = assetId;
    }

    public UUID getInspectionId() {
        return inspectionId;
    }

    public void setInspectionId(UUID inspectionId) {
        this.inspectionId = inspectionId;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getAssetSubTypeName() {
        return assetSubTypeName;
    }

    public void setAssetSubTypeName(String assetSubTypeName) {
        this.assetSubTypeName = assetSubTypeName;
    }

    public List<MediaFileForm> getMediaFileForms() {
        return mediaFileForms;
    }

    public void setMediaFileForms(List<MediaFileForm> mediaFileForms) {
        this.mediaFileForms = mediaFileForms;
    }

    public SurveyType getSurveyType() {
        return surveyType;
    }

    public void setSurveyType(SurveyType surveyType) {
        this.surveyType = surveyType;
    }
}
