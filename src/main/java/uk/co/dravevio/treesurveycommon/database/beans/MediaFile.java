/*
 * Persistent record of one media file attached to an inspection: a random UUID is the key, but
 * identity for equals/hashCode is the asset ID plus sequence, which also carry a unique
 * constraint. The file extension is lower-cased, and "jpeg" is folded to "jpg" by both the
 * creating constructor and the setter; several predicates classify files by that extension. Path
 * helpers build slash-separated server paths sharded by the first two characters of the estate and
 * asset UUIDs, platform-separated local paths under a site ID, and human display names from the
 * inspection reference and sequence. Adapter accessors convert dates to epoch milliseconds and the
 * deleted flag to 0/1.
 */
package uk.co.dravevio.treesurveycommon.database.beans;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;
import jakarta.persistence.UniqueConstraint;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.hibernate.annotations.AttributeAccessor;

import uk.co.dravevio.treesurveycommon.database.IDatabaseObject;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

@Entity
@Table(name = MediaFile.TABLE_NAME, uniqueConstraints = @UniqueConstraint(columnNames = {"Sequence", "AssetID"}))
public class MediaFile implements IDatabaseObject<UUID>, Serializable {

    public static final String JPG_EXTENSION = "jpg";
    public static final String PNG_EXTENSION = "png";
    public static final String JPEG_EXTENSION = "jpeg";
    public static final String PDF_EXTENSION = "pdf";
    public static final String XLSX_EXTENSION = "xlsx";
    public static final String DOCX_EXTENSION = "docx";

    public static final String TABLE_NAME = "MediaFile";
    public static final String TABLE_LINK = "MediaFileLink";

    public static final String MEDIA_FILE_ID = "mediaFileId";

    public static final String INSPECTION_ID = "inspectionId";
    public static final String CATEGORY = "category";

    public static final String ASSET_ID = "assetId";
    public static final String FK_INSPECTION_ID = "FkInspectionId";
    public static final String SEQUENCE = "sequence";
    public static final String CREATED_DATE = "createdDate";

    public static final String FILE_EXTENSION = "fileExtension";
    public static final String CAPTION = "caption";
    public static final String DELETED = "deleted";
    public static final String MODIFIED_DATE = "modifiedDate";
    public static final String SYNC_TIME = "syncTime";

    public static final String FILE_SIZE = "fileSize";
    public static final String ORIGINAL_FILENAME = "originalFilename";

    public static final String INSPECTION = "inspection";
    // These limits also set the column lengths of caption, originalFilename and fileExtension
    // below, so changing one changes the mapped schema length.
    public static final int CAPTION_MAX = 100;
    public static final int ORIGINAL_FILENAME_MAX_LENGTH = 100;
    public static final int FILE_EXTENSION_MAX = 10;
    public static final Integer FILE_SIZE_MAX = 100_000_000;
    public static final Integer LARGE_PHOTO_SIZE = 10_000_000;

    // Both lists hold the same ten property names in the same order; Arrays.asList gives
    // fixed-size lists, so add and remove throw.
    public static final List<String> fieldNamesForForm = Arrays.asList(new String[] {
            ASSET_ID,
            SEQUENCE,
            ORIGINAL_FILENAME,
            FILE_EXTENSION,
            FILE_SIZE,
            CREATED_DATE,
            CAPTION,
            CATEGORY,
            DELETED,
            MODIFIED_DATE
    });

    public static final List<String> fieldNamesForJUNIT = Arrays.asList(new String[] {
            ASSET_ID,
            SEQUENCE,
            ORIGINAL_FILENAME,
            FILE_EXTENSION,
            FILE_SIZE,
            CREATED_DATE,
            CAPTION,
            CATEGORY,
            DELETED,
            MODIFIED_DATE
    });

    private static final long serialVersionUID = 1504098452345361877L;

    public static final Date DEBUG_CREATED_DATE = new Date(1985, 1, 13);
    public static final Long DEBUG_CREATED_DATE_AS_LONG = DEBUG_CREATED_DATE.getTime();

    // The property accessor makes Hibernate read and write the ID through
    // getMediaFileId/setMediaFileId instead of the field.
    @Column(name = MEDIA_FILE_ID, nullable = false, unique = true)
    @Id
    @AttributeAccessor("property")
    protected UUID mediaFileId;

    @Column(name = ASSET_ID, nullable = false)
    protected UUID assetId;

    @Column(name = SEQUENCE, nullable = false)
    protected Integer sequence;

    @Column(name = CREATED_DATE, nullable = false, length = 23)
    @Temporal(TemporalType.TIMESTAMP)
    protected Date createdDate;

    @Column(name = FILE_EXTENSION, nullable = false, length = FILE_EXTENSION_MAX)
    protected String fileExtension;

    @Column(name = FILE_SIZE, nullable = false)
    protected Integer fileSize;

    // Lazy, so the inspection's survey, site and estate chain used by the path helpers may need an
    // open session to load.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(nullable = false, name = FK_INSPECTION_ID)
    private Inspection inspection;

    @Column(name = CATEGORY, nullable = false)
    @Enumerated(EnumType.STRING)
    private MediaFileCategory category = MediaFileCategory.S;

    @Column(name = CAPTION, nullable = true, length = CAPTION_MAX)
    protected String caption;

    @Column(name = DELETED, nullable = false)
    protected boolean deleted = false;

    @Column(name = MODIFIED_DATE, nullable = false, length = 23)
    @Temporal(TemporalType.TIMESTAMP)
    protected Date modifiedDate = new Date();

    // Field initializers run in textual order, so this takes the very Date object just assigned to
    // modifiedDate and not a later time.
    @Column(name = SYNC_TIME, nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date syncTime = modifiedDate;

    @Column(name = ORIGINAL_FILENAME, nullable = true, length = ORIGINAL_FILENAME_MAX_LENGTH)
    private String originalFilename;

    // Sets only the ID, so other fields keep their initializer values: category S, not deleted,
    // and the shared modified/sync date.
    public MediaFile(UUID id) {
        this.mediaFileId = id;
    }

    /**
     * Initialize with a random new ID.
     */
    public MediaFile(Inspection inspection, Integer sequence, MediaFileCategory category, String fileExtension, Integer fileSize) {
        // The inspection must be non-null, because its asset ID is read here. The extension is
        // normalised as in setFileExtension, so "JPEG" is stored as "jpg" and "PNG" as "png".
        mediaFileId = UUID.randomUUID();
        assetId = inspection.getAssetId();
        this.sequence = sequence;
        this.createdDate = new Date();
        String extLc = fileExtension == null ? null : fileExtension.toLowerCase();
        this.fileExtension = extLc;
        this.fileExtension = JPEG_EXTENSION.equals(extLc) ? JPG_EXTENSION : extLc;
        this.fileSize = fileSize;
        this.inspection = inspection;
        this.category = category;
        caption = null;
        deleted = false;
        // The modified and sync dates reference the same Date object as createdDate, so a new file
        // starts with all three times identical.
        modifiedDate = createdDate;
        syncTime = createdDate;
    }

    public MediaFile() {
        super();
    }

    /**
     * Create a copy of an existing media file reference.
     * Does not copy: originalFilename
     */
    public MediaFile(MediaFile other) {
        // Dates and the inspection are shared by reference with the source rather than duplicated.
        mediaFileId = other.mediaFileId;
        assetId = other.assetId;
        sequence = other.sequence;
        createdDate = other.createdDate;
        fileExtension = other.fileExtension;
        fileSize = other.fileSize;
        inspection = other.inspection;
        category = other.category;
        caption = other.caption;
        deleted = other.deleted;
        modifiedDate = other.modifiedDate;
        syncTime = other.syncTime;
    }

    // Looks only at the text after the last dot, lower-cased: "Photo.JPEG" gives true,
    // "scan.tar.png" gives true, and "notes" (no dot) or "file." (empty extension) gives false.
    public static boolean isImageFilename(String fn) {
        if (fn == null) return false;
        int pos = fn.lastIndexOf(".");
        if (pos < 0) return false;
        String ext = fn.toLowerCase().substring(pos + 1);
        if (ext == null) return false;
        return JPG_EXTENSION.equals(ext) || PNG_EXTENSION.equals(ext) || JPEG_EXTENSION.equals(ext);
    }

    public static boolean isJpegFilename(String fn) {
        if (fn == null) return false;
        int pos = fn.lastIndexOf(".");
        if (pos < 0) return false;
        String ext = fn.toLowerCase().substring(pos + 1);
        if (ext == null) return false;
        return JPG_EXTENSION.equals(ext) || JPEG_EXTENSION.equals(ext);
    }

    // Checks the stored extension, which setFileExtension and the creating constructor have
    // already lower-cased.
    public boolean isImageFilename() {
        return JPEG_EXTENSION.equals(fileExtension) || JPG_EXTENSION.equals(fileExtension) || PNG_EXTENSION.equals(fileExtension);
    }

    /**
     * Can this file be converted to a thumbnail?
     * @return true for JPG / PNG / JPEG files
     */
    public boolean canGetAsThumbnail() {
        return JPEG_EXTENSION.equals(fileExtension) || JPG_EXTENSION.equals(fileExtension) || PNG_EXTENSION.equals(fileExtension);
    }

    /**
     * Can this file be fetched as the original?
     * @return true for JPG / PNG / JPEG / PDF / XLSX / DOCX files
     */
    public boolean canGetAsOriginal() {
        return JPEG_EXTENSION.equals(fileExtension) || JPG_EXTENSION.equals(fileExtension) || PNG_EXTENSION.equals(fileExtension)
                || PDF_EXTENSION.equals(fileExtension) || XLSX_EXTENSION.equals(fileExtension) || DOCX_EXTENSION.equals(fileExtension);
    }

    // Returns null instead of failing when the estate, its ID or the asset ID is missing; the
    // static overload does no such checks.
    public String getServerFolder(Estate estate) {
        if (estate == null || estate.getEstateId() == null || assetId == null) return null;
        return getServerFolder(estate.getEstateId(), assetId);
    }

    // Always uses "/" whatever the platform. Estate ab12… with asset cd34… gives
    // "/ab/ab12…/cd/cd34…", where each shard folder is the first two characters of the UUID
    // string.
    public static String getServerFolder(UUID estateId, UUID assetId) {
        return "/" + estateId.toString().substring(0, 2) + "/" + estateId + "/"
                + assetId.toString().substring(0, 2) + "/" + assetId;
    }

    // Walks inspection to survey, site and estate, giving null if any link is missing, and then
    // builds the path from that estate.
    public String getServerFilename() {
        if (inspection == null || inspection.getSurvey() == null
                || inspection.getSurvey().getSite() == null || inspection.getSurvey().getSite().getEstate() == null) return null;
        return getServerFilename(inspection.getSurvey().getSite().getEstate());
    }

    public String getServerFilename(Estate estate) {
        if (estate == null || estate.getEstateId() == null || assetId == null || mediaFileId == null || fileExtension == null) return null;
        return getServerFilename(estate.getEstateId(), assetId, mediaFileId, fileExtension);
    }

    // Appends "<mediaFileId>.<extension>" to the server folder, for example
    // "/ab/ab12…/cd/cd34…/<mediaFileId>.jpg".
    public static String getServerFilename(UUID estateId, UUID assetId, UUID mediaFileId, String fileExtension) {
        return getServerFolder(estateId, assetId) + "/" + mediaFileId + "." + fileExtension;
    }

    // Uses File.separator, so on Windows this gives "\<siteId>"; a site with a null ID yields a
    // path ending in "null", which getLocalFolder guards against.
    public static String getLocalSiteFolder(Site site) {
        if (site == null) return null;
        return File.separator + site.getSiteId();
    }

    // Mirrors the server layout below the site folder: "/<siteId>/cd/cd34…" for asset cd34…, with
    // no estate level.
    public String getLocalFolder(Site site) {
        if (site == null || site.getSiteId() == null || assetId == null) return null;
        return getLocalSiteFolder(site) + File.separator + assetId.toString().substring(0, 2) + File.separator + assetId;
    }

    public String getLocalFilename(Site site) {
        // Null when the ID is missing or the folder cannot be built; otherwise the name is
        // "<mediaFileId>.<extension>" inside getLocalFolder's result.
        if (mediaFileId == null || getLocalFolder(site) == null) return null;
        return getLocalFolder(site) + File.separator + mediaFileId + "." + fileExtension;
    }

    public String getDisplayFilename(String reference) {
        if (reference == null) return null;
        // The sequence is zero-padded to at least three digits: reference "T12", sequence 7 and
        // extension "jpg" give "T12 P007.jpg" if toFilename leaves "T12" unchanged; sequence 1234
        // gives "P1234".
        return String.format("%s P%03d.%s", StringUtils.toFilename(reference), sequence, fileExtension);
    }

    public String getDisplayFilename(boolean appendSiteFolder) {
        return getDisplayFilename(inspection, appendSiteFolder);
    }

    // Takes the inspection as a parameter so callers can supply one other than the stored field;
    // it returns null unless the inspection, survey and site are all present.
    public String getDisplayFilename(Inspection inspection, boolean appendSiteFolder) {
        if (inspection == null || inspection.getSurvey() == null || inspection.getSurvey() == null || inspection.getSurvey().getSite() == null) return null;
        // With the site folder, the name is "<site name as filename>/<display filename>", joined
        // by "/" regardless of platform.
        return appendSiteFolder
                ? String.format("%s/%s", StringUtils.toFilename(inspection.getSurvey().getSite().getSiteName()), getDisplayFilename(inspection.getReference()))
                : String.format("%s", getDisplayFilename(inspection.getReference()));
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hash and equality use asset ID and sequence, not mediaFileId, so two records with
        // different IDs but the same asset and sequence are equal. Changing either field while the
        // object is in a hash set loses track of it there.
        result = prime * result + ((assetId == null) ? 0 : assetId.hashCode());
        result = prime * result + ((sequence == null) ? 0 : sequence.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Uses instanceof, so subclass instances compare by the same two fields.
        if (obj == null || !(obj instanceof MediaFile)) return false;
        MediaFile other = (MediaFile) obj;
        if (assetId == null) {
            if (other.getAssetId() != null) return false;
        } else if (!assetId.equals(other.getAssetId())) return false;
        if (sequence == null) {
            if (other.getSequence() != null) return false;
        } else if (!sequence.equals(other.getSequence())) return false;
        return true;
    }

    @Override
    public String toString() {
        return "MediaFile [assetId=" + assetId + ", sequence=" + sequence + "]";
    }

    // Epoch milliseconds, or null when no date is set.
    public Long getCreatedDateAsLong() {
        return createdDate == null ? null : createdDate.getTime();
    }

    public void setCreatedDateAsLong(Long value) {
        // Null and 0 both clear the date, so the epoch instant itself cannot be stored through
        // this setter.
        createdDate = value == null || value == 0 ? null : new Date(value);
    }

    public Long getModifiedDateAsLong() {
        return modifiedDate == null ? null : modifiedDate.getTime();
    }

    public void setModifiedDateAsLong(Long value) {
        modifiedDate = value == null || value == 0 ? null : new Date(value);
    }

    public int getDeletedAsInt() {
        return deleted ? 1 : 0;
    }

    public void setDeletedAsInt(int value) {
        // Only 1 means deleted; 0, 2 or -1 all set false.
        deleted = value == 1;
    }

    @Override
    public UUID getId() {
        return mediaFileId;
    }

    @Override
    public void setId(UUID id) {
        this.mediaFileId = id;
    }

    public UUID getMediaFileId() {
        return mediaFileId;
    }

    public void setMediaFileId(UUID value) {
        mediaFileId = value;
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
        // Lower-cases and folds "jpeg" to "jpg", so "JPEG" and "Jpg" both become "jpg"; null stays
        // null.
        String extLc = fileExtension == null ? null : fileExtension.toLowerCase();
        this.fileExtension = JPEG_EXTENSION.equals(extLc) ? JPG_EXTENSION : extLc;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public MediaFileCategory getCategory() {
        return category;
    }

    public void setCategory(MediaFileCategory category) {
        this.category = category;
    }

    public Inspection getInspection() {
        return inspection;
    }

    public void setInspection(Inspection inspection) {
        this.inspection = inspection;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    @Override
    public Date getModifiedDate() {
        return modifiedDate;
    }

    @Override
    public void setModifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public Integer getFileSize() {
        return fileSize;
    }

    public void setFileSize(Integer fileSize) {
        this.fileSize = fileSize;
    }

    public String getOriginalFilename() {
        return originalFilename;
    }

    public void setOriginalFilename(String originalFilename) {
        this.originalFilename = originalFilename;
    }

    public Date getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(Date syncTime) {
        this.syncTime = syncTime;
    }

}
