/*
 * Maps MediaFile beans to and from rows of the MediaFile table and builds the WHERE clauses used
 * to select them. Files are found by asset id, by asset id with a sequence number or a category,
 * or by inspection. Writes flatten the bean through one shared builder. Reads fill the bean by
 * fixed cursor positions that follow allColumns, with the inspection recreated from its id alone.
 */
package uk.co.dravevio.android.treesurvey.database.tabledef;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.UUID;

import uk.co.dravevio.treesurveycommon.database.beans.Inspection;
import uk.co.dravevio.treesurveycommon.database.beans.MediaFile;
import uk.co.dravevio.treesurveycommon.database.beans.MediaFileCategory;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class MediaFileTableDef extends AbstractTableDef<MediaFile> {

    final private static String TABLE_NAME = "MediaFile";

    final private static String CREATE_TABLE_STATEMENT =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "( " +
                    "mediaFileId text primary key, " +
                    "assetId text not null, " +
                    "sequence integer not null, " +
                    "FkInspectionId text not null, " +
                    "originalFilename text null, " +
                    "fileExtension text not null, " +
                    "fileSize integer not null, " +
                    "createdDate integer not null, " +
                    "caption text, " +
                    "category text not null, " +
                    "deleted integer not null," +
                    "modifiedDate integer not null" +
                    ");";

    /**
     * Each name is qualified with the table name, which keeps it unambiguous if a query names
     * other tables with the same columns. The array order fixes the positions 0–11 used by
     * updateObjectFromCursor.
     */
    public final static String[] allColumns =  {
            "MediaFile.mediaFileId",
            "MediaFile.assetId",
            "MediaFile.sequence",
            "MediaFile.FkInspectionId",
            "MediaFile.originalFilename",
            "MediaFile.fileExtension",
            "MediaFile.fileSize",
            "MediaFile.createdDate",
            "MediaFile.caption",
            "MediaFile.category",
            "MediaFile.deleted",
            "MediaFile.modifiedDate"};

    public MediaFileTableDef() {
        super(TABLE_NAME, "mediaFileId", CREATE_TABLE_STATEMENT);
    }

    @Override
    public String[] getDropIndexStatement() {
        return null;
    }

    @Override
    public String[] getIndexesStatement() {
        return null;
    }

    @Override
    public String getWhereClauseForUpdate(MediaFile object) {
        // The key is text, so the id is quoted; an id X gives "mediaFileId = 'X'".
        return "mediaFileId = '" + object.getMediaFileId() + "'";
    }

    @Override
    public String[] getAllColumns() {
        return allColumns;
    }

    public String getWhereClauseForAsset(UUID assetId) {
        // This selects every media file of the asset, whatever its sequence or category.
        return "assetId = '" + assetId + "'";
    }

    public String getWhereClauseForAsset(UUID assetId, Integer sequence) {
        // The sequence is an integer and is not quoted; asset A with sequence 2 gives "assetId =
        // 'A' AND sequence = 2". A null sequence is concatenated as the text "null", and "sequence
        // = null" matches no rows in SQL.
        return "assetId = '" + assetId + "' AND sequence = " + sequence;
    }

    public String getWhereClauseForAsset(UUID assetId, MediaFileCategory category) {
        // With a null category the filter on category is left out and every file of the asset
        // matches. A category C instead adds " AND category = 'C'", compared against the stored
        // toString form.
        return "assetId = '" + assetId + "'"
                + (category == null ? "" : " AND category = '" + category + "'");
    }

    public String getWhereClauseForInspection(Inspection inspection) {
        // The inspection's id is compared with the FkInspectionId column, which
        // buildUpdateOrInsertValues fills from the file's inspection.
        return "FkInspectionId = '" + inspection.getInspectionId() + "'";
    }

    @Override
    public ContentValues buildInsertValues(MediaFile object) {
        return buildUpdateOrInsertValues(object);
    }

    @Override
    public ContentValues buildUpdateValues(MediaFile object) {
        return buildUpdateOrInsertValues(object);
    }

    @Override
    public ContentValues buildUpdateOrInsertValues(MediaFile object) {
        ContentValues values = new ContentValues();

        values.put("mediaFileId", object.getMediaFileId().toString());
        // The asset id, the inspection and its id, and the category must all be non-null, because
        // each is converted with toString.
        values.put("assetId", object.getAssetId().toString());
        values.put("sequence", object.getSequence());
        values.put("FkInspectionId", object.getInspection().getInspectionId().toString());
        values.put("originalFilename", object.getOriginalFilename());
        values.put("fileExtension", object.getFileExtension());
        values.put("fileSize", object.getFileSize());
        // Dates are stored as integer longs through the bean's AsLong accessors, and they are read
        // back the same way.
        values.put("createdDate", object.getCreatedDateAsLong());
        values.put("caption", object.getCaption());
        values.put("category", object.getCategory().toString());
        values.put("deleted", object.getDeletedAsInt());
        values.put("modifiedDate", object.getModifiedDateAsLong());

        return values;
    }

    @Override
    public MediaFile buildObjectFromCursor(Cursor cursor) {
        MediaFile mediaFile = new MediaFile();
        updateObjectFromCursor(mediaFile, cursor);
        return mediaFile;
    }

    // Returns the number of columns read from the cursor.
    public int updateObjectFromCursor(MediaFile mediaFile, Cursor cursor) {

        mediaFile.setMediaFileId(StringUtils.toUUID(cursor.getString(0)));
        mediaFile.setAssetId(StringUtils.toUUID(cursor.getString(1)));
        mediaFile.setSequence(cursor.getInt(2));
        // Only the stored id is used to build the Inspection; no other inspection fields are
        // loaded here.
        mediaFile.setInspection(new Inspection(StringUtils.toUUID(cursor.getString(3))));
        mediaFile.setOriginalFilename(cursor.getString(4));
        mediaFile.setFileExtension(cursor.getString(5));
        mediaFile.setFileSize(cursor.getInt(6));
        mediaFile.setCreatedDateAsLong(cursor.getLong(7));
        mediaFile.setCaption(cursor.getString(8));
        // The stored category text is looked up through MediaFileCategory.getFromName with null as
        // its second argument.
        mediaFile.setCategory(MediaFileCategory.getFromName(cursor.getString(9), null));

        mediaFile.setDeletedAsInt(cursor.getInt(10));
        mediaFile.setModifiedDateAsLong(cursor.getLong(11));

        // 12 equals allColumns.length and has to change with it.
        return 12;
    }

}
