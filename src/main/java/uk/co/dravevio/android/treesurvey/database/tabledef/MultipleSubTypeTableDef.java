/*
 * Maps MultipleSubType beans to the MultipleSubType table. Each row is keyed by an inspection
 * together with an asset sub-type, and it holds a variety and an item count. Rows are matched for
 * update on both key columns. Reads rebuild the composite key from two objects that carry only
 * their ids.
 */
package uk.co.dravevio.android.treesurvey.database.tabledef;

import android.content.ContentValues;
import android.database.Cursor;

import uk.co.dravevio.treesurveycommon.database.beans.AssetSubType;
import uk.co.dravevio.treesurveycommon.database.beans.Inspection;
import uk.co.dravevio.treesurveycommon.database.beans.MultipleSubType;
import uk.co.dravevio.treesurveycommon.database.beans.MultipleSubTypeKey;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class MultipleSubTypeTableDef extends AbstractTableDef<MultipleSubType> {

    final private static String TABLE_NAME = "MultipleSubType";

    final private static String PK = "multipleSubTypeKey";

    /**
     * The composite primary key allows at most one row for each pairing of inspection and asset
     * sub-type.
     */
    final private static String CREATE_TABLE_STATEMENT =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "( " +
                    "inspectionId text not null, " +
                    "assetSubTypeId text not null, " +
                    "variety text," +
                    "numItems integer," +
                    "deleted integer not null," +
                    "modifiedDate integer not null," +
                    "PRIMARY KEY ( inspectionId, assetSubTypeId) " +
                    ");";

    public MultipleSubTypeTableDef() {
        // PK is the key name passed to the base class. Updates match rows through
        // getWhereClauseForUpdate, which uses both inspectionId and assetSubTypeId.
        super(TABLE_NAME, PK, CREATE_TABLE_STATEMENT);
    }

    @Override
    public String getWhereClauseForUpdate(MultipleSubType object) {
        return "inspectionId = '"+object.getInspectionId()+"' AND assetSubTypeId = '"+object.getAssetSubTypeId()+"'";
    }

    @Override
    public String[] getAllColumns() {
        // A new array is returned on every call. Its order fixes the cursor positions 0–5 used by
        // buildObjectFromCursor.
        return new String[]{
                "MultipleSubType.inspectionId",
                "MultipleSubType.assetSubTypeId",
                "MultipleSubType.variety",
                "MultipleSubType.numItems",
                "MultipleSubType.deleted",
                "MultipleSubType.modifiedDate"};
    }

    @Override
    public ContentValues buildUpdateOrInsertValues(MultipleSubType object) {


        ContentValues values = new ContentValues();


        values.put("inspectionId", object.getInspectionId().toString());
        values.put("assetSubTypeId", object.getAssetSubTypeId().toString());
        values.put("variety", object.getVariety());
        // numItems has no not-null constraint, so a null count is stored as SQL NULL.
        values.put("numItems", object.getNumItems());
        values.put("deleted", object.getDeletedAsInt());
        values.put("modifiedDate", object.getModifiedDateAsLong());

        return values;
    }

    @Override
    public MultipleSubType buildObjectFromCursor(Cursor cursor) {

        MultipleSubType mySubType = new MultipleSubType();
        Inspection inspection = new Inspection(StringUtils.toUUID(cursor.getString(0)));
        AssetSubType assetSubType = new AssetSubType(StringUtils.toUUID(cursor.getString(1)));
        // The key is built from an Inspection and an AssetSubType that are each created from a
        // stored id alone.
        mySubType.setMultipleSubTypeKey(new MultipleSubTypeKey(inspection,assetSubType));
        mySubType.setVariety(cursor.getString(2));
        // numItems goes through the inherited getInteger helper rather than cursor.getInt.
        mySubType.setNumItems(getInteger(cursor,3));
        mySubType.setDeletedAsInt(cursor.getInt(4));
        mySubType.setModifiedDateAsLong(cursor.getLong(5));

        return mySubType;
    }


}
