/*
 * Maps Recommendation beans to the Recommendation table. Each recommendation is identified by its
 * inspection plus an item number, and that pair forms the table's primary key and the update
 * clause. A recommendation can name an optional account that does the work, and a work date. On
 * reads, the inspection and the account are recreated from their stored ids.
 */
package uk.co.dravevio.android.treesurvey.database.tabledef;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.UUID;

import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.database.beans.Inspection;
import uk.co.dravevio.treesurveycommon.database.beans.Recommendation;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class RecommendationTableDef extends AbstractTableDef<Recommendation> {

    final private static String TABLE_NAME = "Recommendation";
    final private static String PK = "recommendationId";

    /**
     * The primary key is the pair (inspectionId, itemNumber), so item numbers must be unique
     * within an inspection. recommendationId is stored but is not part of the key.
     */
    final private static String CREATE_TABLE_STATEMENT =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "( " +
                    "recommendationId text, " +
                    "inspectionId text not null, " +
                    "itemNumber integer not null, " +
                    "recommendation text, " +
                    "timescale integer, " +
                    "workNotes text, " +
                    "fkWorkByID text, " +
                    "workDate integer, " +

                    "deleted integer not null, " +
                    "modifiedDate integer not null, " +
                    "PRIMARY KEY ( inspectionId, itemNumber) " +
                    ");";
    /**
     * Only inspectionId, deleted and modifiedDate are qualified with the table name. The order
     * fixes the cursor positions 0–9 read in buildObjectFromCursor.
     */
    private final String[] allColumns = new String[] {
            "recommendationId",
            "Recommendation.inspectionId",
            "itemNumber",
            "recommendation",
            "timescale",
            "workNotes",
            "fkWorkByID",
            "workDate",
            "Recommendation.deleted",
            "Recommendation.modifiedDate"};

    public RecommendationTableDef() {
        super(TABLE_NAME, PK, CREATE_TABLE_STATEMENT);
    }

    @Override
    public String getWhereClauseForUpdate(Recommendation object) {
        StringBuilder sb = new StringBuilder();
        sb.append("inspectionId = '").append(object.getInspectionId()).append("' AND itemNumber = ").append(object.getItemNumber());
        return sb.toString();
    }

    public String getWhereClauseForInspection(Inspection inspection) {
        StringBuilder sb = new StringBuilder();
        // This selects every recommendation of the inspection, whatever its item number.
        sb.append("inspectionId = '").append(inspection.getInspectionId()).append("'");
        return sb.toString();
    }

    @Override
    public String[] getAllColumns() {
        return allColumns;
    }

    @Override
    public Recommendation buildObjectFromCursor(Cursor cursor) {
        Recommendation object = new Recommendation();

        object.setRecommendationId(StringUtils.toUUID(cursor.getString(0)));
        object.setInspection(new Inspection(StringUtils.toUUID(cursor.getString(1))));
        object.setItemNumber(cursor.getInt(2));
        object.setRecommendation(cursor.getString(3));
        // timescale is nullable in the schema and goes through the inherited getInteger helper.
        object.setTimescale(getInteger(cursor, 4));
        object.setWorkNotes(cursor.getString(5));

        // A null fkWorkByID leaves workBy null. Otherwise an Account is built from the id alone.
        UUID workById = StringUtils.toUUID(cursor.getString(6));
        object.setWorkBy(workById == null ? null : new Account(workById));
        object.setWorkDateAsLong(cursor.getLong(7));

        object.setDeletedAsInt(cursor.getInt(8));
        object.setModifiedDateAsLong(cursor.getLong(9));

        return object;
    }

    @Override
    public ContentValues buildUpdateOrInsertValues(Recommendation object) {

        ContentValues values = new ContentValues();

        // Although the schema lets recommendationId be null, this builder calls toString on it, so
        // the bean must carry one.
        values.put("recommendationId", object.getRecommendationId().toString());
        values.put("inspectionId", object.getInspection().getInspectionId().toString());
        values.put("itemNumber", object.getItemNumber());
        values.put("recommendation", object.getRecommendation());
        values.put("timescale", object.getTimescale());
        values.put("workNotes", object.getWorkNotes());
        // With no work-by account, SQL NULL is written. This mirrors the null check in
        // buildObjectFromCursor.
        values.put("fkWorkByID", object.getWorkBy() == null ? null : object.getWorkBy().getAccountId().toString());
        values.put("workDate", object.getWorkDateAsLong());

        values.put("deleted", object.getDeletedAsInt());
        values.put("modifiedDate", object.getModifiedDateAsLong());

        return values;
    }
}
