/*
 * Builds a display view of a stored media file shown alongside an inspection, and writes back only
 * the fields a user can change. The constructor combines three sources: labels from the inspection
 * argument, the media file's own simple properties copied by MyBeanUtils, and derived strings for
 * the category label and a DDMONYY created date. validateForm reports nothing because the form has
 * no input to check. update copies only caption and category onto the entity before marking it
 * undeleted and modified now.
 */
package uk.co.dravevio.treesurveycommon.presentation.form.inspection;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import uk.co.dravevio.treesurveycommon.database.beans.Inspection;
import uk.co.dravevio.treesurveycommon.database.beans.MediaFile;
import uk.co.dravevio.treesurveycommon.database.beans.MediaFileCategory;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.presentation.bean.Error;
import uk.co.dravevio.treesurveycommon.presentation.form.TSForm;
import uk.co.dravevio.treesurveycommon.utils.DateUtils;
import uk.co.dravevio.treesurveycommon.utils.MyBeanUtils;

@XStreamAlias("mediaFile")
public class MediaFileForm extends TSForm {

    /* (non-Javadoc)
     * 
     * Form for media file reference (image and caption) for an asset associated with an inspection for a survey.
     */

    public static final String CREATED_DATE_STRING = "createdDateString";

    protected UUID mediaFileId;
    protected UUID assetId;
    protected Integer sequence;
    protected String fileExtension;
    protected UUID inspectionId;
    protected String imageFilename;
    protected MediaFileCategory category;
    protected String caption;
    protected String originalFilename;
    protected String createdDateString;
    protected Integer fileSize;
    protected String reference;
    protected boolean editable;
    protected boolean editableFields;
    protected String subTypeName;
    protected String thumbnailFilename;
    /**
     * displayFilename and categoryString are derived in the constructor rather than being stored
     * values of the entity.
     */
    protected String displayFilename;
    protected String categoryString;

    public MediaFileForm() {
    }

    /**
     * mediaFile must not be null, since its inspection is read first. The inspection argument and
     * widerSurveyDetails only affect reference, subTypeName and displayFilename.
     */
    public MediaFileForm(MediaFile mediaFile, Inspection inspection, boolean widerSurveyDetails) {
        if (mediaFile.getInspection() != null) {
            this.inspectionId = mediaFile.getInspection().getInspectionId();
        }
        // With a null inspection, reference, subTypeName and displayFilename are not set here.
        if (inspection != null) {
            this.reference = inspection.getReference();
            if (inspection.getAssetSubType() != null) {
                this.subTypeName = inspection.getAssetSubType().getSpeciesForDisplay(null);
            }
            this.displayFilename = mediaFile.getDisplayFilename(inspection,false);
            // Optionally append the site name to the display filename
            if (widerSurveyDetails) {
                if (inspection.getSurvey() != null) {
                    if (inspection.getSurvey().getSite() != null) {
                        // Example: a display filename of "T12" and a site named "Site A" give "T12
                        // - Site A". A missing survey or site leaves the name unchanged.
                        this.displayFilename = this.displayFilename + " - " + inspection.getSurvey().getSite().getSiteName(); 
                    }
                }
            }
        }
        // Fills this form's matching properties from the media file, with the destination first.
        // This must run before the category label below, because category is only set by this
        // copy.
        MyBeanUtils.copySimpleProperties(this, mediaFile);
        if (this.category != null) {
            this.categoryString = this.category.getLabel();
        }
        // A null created date leaves createdDateString null.
        if (mediaFile.getCreatedDate() != null) {
            // A created date equal to the debug marker is replaced by the linked inspection's
            // recorded date, when there is one. Both paths format as DDMONYY.
            if (MediaFile.DEBUG_CREATED_DATE.equals(mediaFile.getCreatedDate()) && mediaFile.getInspection() != null) {
                // The fallback date comes from the media file's own inspection, not from the
                // inspection argument, which is a separate parameter and may be a different
                // object.
                this.createdDateString = DateUtils.formatDate(DateUtils.DateFormat.DDMONYY,mediaFile.getInspection().getWhenRecorded());
            } else {
                this.createdDateString = DateUtils.formatDate(DateUtils.DateFormat.DDMONYY,mediaFile.getCreatedDate());
            }
        }
    }
    

    @Override
    public List<Error> validateForm() {
        // Already exists - no user input
        return new ArrayList<>();
    }

    /**
     * Caption and category are the only values taken from the form. Ids, filenames, sizes and
     * created dates on the entity are left untouched; only deleted and the modified date are also
     * set.
     */
    public void update(MediaFile mediaFile) throws TreeSurveyException {
        /* (non-Javadoc)
         * 
         * Only update user-specifics - leave system data unchanged
         */

        mediaFile.setCaption(this.caption);
        mediaFile.setCategory(this.category);

        mediaFile.setDeleted(false);    // For completeness - and just in case 
        // The modified date is the current time, unlike MultipleSubTypeForm.update, which copies
        // the inspection's modified date.
        mediaFile.setModifiedDate(new Date());
    }


    // GETTERS AND SETTERS
    
    public UUID getMediaFileId() {
        return mediaFileId;
    }

    public void setMediaFileId(UUID mediaFileId) {
        this.mediaFileId = mediaFileId;
    }

    public UUID getAssetId() {
        return assetId;
    }

    public void setAssetId(UUID assetId) {
        this.assetId = assetId;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public UUID getInspectionId() {
        return inspectionId;
    }

    public void setInspectionId(UUID inspectionId) {
        this.inspectionId = inspectionId;
    }

    public MediaFileCategory getCategory() {
        return category;
    }

    public void setCategory(MediaFileCategory category) {
        this.category = category;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getCreatedDateString() {
        return createdDateString;
    }

    public void setCreatedDateString(String createdDateString) {
        this.createdDateString = createdDateString;
    }

    public Integer getFileSize() {
        return fileSize;
    }

    public void setFileSize(Integer fileSize) {
        this.fileSize = fileSize;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public String getSubTypeName() {
        return subTypeName;
    }

    public void setSubTypeName(String subTypeName) {
        this.subTypeName = subTypeName;
    }

    public String getImageFilename() {
        return imageFilename;
    }

    public void setImageFilename(String imageFilename) {
        this.imageFilename = imageFilename;
    }

    public String getCategoryString() {
        return categoryString;
    }

    public void setCategoryString(String categoryString) {
        this.categoryString = categoryString;
    }

    public String getThumbnailFilename() {
        return thumbnailFilename;
    }

    public void setThumbnailFilename(String thumbnailFilename) {
        this.thumbnailFilename = thumbnailFilename;
    }

    public String getDisplayFilename() {
        return displayFilename;
    }

    public void setDisplayFilename(String displayFilename) {
        this.displayFilename = displayFilename;
    }

    public boolean isEditableFields() {
        return editableFields;
    }

    public void setEditableFields(boolean editableFields) {
        this.editableFields = editableFields;
    }

    public String getOriginalFilename() {
        return originalFilename;
    }

    public void setOriginalFilename(String originalFilename) {
        this.originalFilename = originalFilename;
    }

}
