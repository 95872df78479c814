/*
 * Maps Inspection beans to rows of the Inspection table and exposes its column reading for joins
 * with other tables. updateObjectFromCursor reads the 26 columns of allColumns by position from
 * index 0 and returns the next index, 26, so a caller such as FurnitureTableDef can go on reading
 * its own columns from the same joined row. buildObjectFromCursor uses that method for a plain
 * query. Inserts and updates share one builder that includes inspectionId, and a unique index over
 * survey and asset allows one inspection per asset within a survey.
 */
package uk.co.dravevio.android.treesurvey.database.tabledef;

import android.content.ContentValues;
import android.database.Cursor;

import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.database.beans.AssetSubType;
import uk.co.dravevio.treesurveycommon.database.beans.Inspection;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

/**
 * Contains the definition of the Inspection table.
 *
 */
public class InspectionTableDef
        extends AbstractTableDef<Inspection>
{

    /**
     * Constructs an instance of this table definition.
     */
    public InspectionTableDef()
    {
        // Survey, reference, asset, asset sub type and location are not null, matching the values
        // the write builder dereferences without checks; the surveyor column is optional.
        super( "Inspection", "inspectionId", "CREATE TABLE IF NOT EXISTS Inspection ( inspectionId text primary key, FkSurveyID text not null,FkSurveyorID text,whenRecorded integer,inspectPeriod integer,reference text not null,assetId text not null,FkAssetSubTypeID text not null,category text,location text not null,mostRecent integer not null,condition text ,height real,length real,width real,numItems integer, customText1 text ,customText2 text ,customText3 text ,customNum1 real,customNum2 real,customNum3 real,missing integer not null,highlight integer not null,deleted integer not null,modifiedDate integer not null);" );
    }

    /**
     * Used to uniquely identify an item in this table
     */
    private final String INDEX_ASSET_SURVEY = "INDEX_ASSET_SURVEY";

    @Override
    public String[] getIndexesStatement()
    {
        // The unique index on FkSurveyID and assetId rejects a second row for the same asset in
        // the same survey.
        return new String[] { StringUtils.substituteValues( "CREATE UNIQUE INDEX IF NOT EXISTS {0} ON {1} ({2});",
                INDEX_ASSET_SURVEY,
                "Inspection",
                "FkSurveyID, assetId" ) };
    }

    @Override
    public String[] getDropIndexStatement()
    {
        // Drops the index by the name used to create it; IF EXISTS lets this run when it is
        // absent.
        return new String[] { StringUtils.substituteValues( "DROP INDEX IF EXISTS {0};", INDEX_ASSET_SURVEY ) };
    }

    @Override
    public String[] getAllColumns()
    {
        // Returns the allColumns array itself rather than a copy; FurnitureTableDef copies it into
        // the front of its joined column list.
        return allColumns;
    }

    @Override
    public String getWhereClauseForUpdate( Inspection item )
    {
        // Matches the row by the quoted UUID text of inspectionId.
        return "inspectionId = '" + item.getInspectionId() + "'";
    }

    @Override
    public ContentValues buildInsertValues( Inspection item )
    {
        // Inserts and updates write the same values, inspectionId included.
        return buildUpdateOrInsertValues( item );
    }

    @Override
    public ContentValues buildUpdateValues( Inspection item )
    {
        return buildUpdateOrInsertValues( item );
    }

    @Override
    public ContentValues buildUpdateOrInsertValues( Inspection item )
    {
        ContentValues values = new ContentValues();
        values.put( "inspectionId", item.getInspectionId().toString() );
        values.put( "FkSurveyID", item.getSurvey().getSurveyId().toString() );
        // A missing surveyor is written as null, while the survey, asset id, asset sub type and
        // location below are dereferenced without checks and must be set.
        values.put( "FkSurveyorID", item.getSurveyor() == null ? null : item.getSurveyor().getAccountId().toString() );
        values.put( "whenRecorded", item.getWhenRecordedAsLong() );

        values.put( "inspectPeriod", item.getInspectPeriod() );

        values.put( "reference", item.getReference() );
        values.put( "assetId", item.getAssetId().toString() );
        values.put( "FkAssetSubTypeID", item.getAssetSubType().getAssetSubTypeId().toString() );
        values.put( "category", item.getCategory() );
        // The location is stored as the text from toText and read back through setLocation with
        // that string.
        values.put( "location", item.getLocation().toText() );
        // mostRecent, missing, highlight and deleted are written through their AsInt getters to
        // fit the integer columns.
        values.put( "mostRecent", item.getMostRecentAsInt() );

        values.put( "condition", item.getCondition() );
        values.put( "height", item.getHeight() );
        values.put( "length", item.getLength() );
        values.put( "width", item.getWidth() );
        values.put( "numItems", item.getNumItems() );
        values.put( "customText1", item.getCustomText1() );
        values.put( "customText2", item.getCustomText2() );
        values.put( "customText3", item.getCustomText3() );
        values.put( "customNum1", item.getCustomNum1() );
        values.put( "customNum2", item.getCustomNum2() );
        values.put( "customNum3", item.getCustomNum3() );

        values.put( "missing", item.getMissingAsInt() );

        values.put( "highlight", item.getHighlightAsInt() );

        values.put( "deleted", item.getDeletedAsInt() );

        // Stored as a long, the counterpart of setModifiedDateAsLong on read.
        values.put( "modifiedDate", item.getModifiedDateAsLong() );
        return values;
    }

    /**
     * This is used to update an item from the provided cursor.  The cursor is assumed to contain columns in the same
     * order as {@link #getAllColumns()}.  This method is used by this table as well as possibly other table-defs that
     * join this table
     * with other table(s) using the {@link #getJoinedTables()} method.
     *
     * @param item
     * @param cursor
     */
    public int updateObjectFromCursor( Inspection item, Cursor cursor )
    {
        // Reading starts at index 0, so the inspection columns must lead the cursor's column list,
        // as they do in FurnitureTableDef's joined list.
        int i = 0;

        item.setInspectionId( StringUtils.toUUID( cursor.getString( i++ ) ) );
        item.setSurvey( new Survey( StringUtils.toUUID( cursor.getString( i++ ) ) ) );
        String surveyorId = cursor.getString( i++ );
        // A NULL surveyor column gives no surveyor instead of an Account around a null id.
        item.setSurveyor( surveyorId == null ? null : new Account( StringUtils.toUUID( surveyorId ) ) );
        item.setWhenRecordedAsLong( cursor.getLong( i++ ) );

        // Nullable numeric columns (inspectPeriod, height, length, width, numItems and the custom
        // numbers) are read as strings and converted by the inherited helpers rather than by
        // getInt or getDouble.
        item.setInspectPeriod( convertStringToInteger( cursor.getString( i++ ) ) );

        item.setReference( cursor.getString( i++ ) );
        item.setAssetId( StringUtils.toUUID( cursor.getString( i++ ) ) );
        item.setAssetSubType( new AssetSubType( StringUtils.toUUID( cursor.getString( i++ ) ) ) );
        item.setCategory( cursor.getString( i++ ) );
        item.setLocation( cursor.getString( i++ ) );
        item.setMostRecentAsInt( cursor.getInt( i++ ) );

        item.setCondition( cursor.getString( i++ ) );
        item.setHeight( convertStringToDouble( cursor.getString( i++ ) ) );
        item.setLength( convertStringToDouble( cursor.getString( i++ ) ) );
        item.setWidth( convertStringToDouble( cursor.getString( i++ ) ) );
        item.setNumItems( convertStringToInteger( cursor.getString( i++ ) ) );
        item.setCustomText1( cursor.getString( i++ ) );
        item.setCustomText2( cursor.getString( i++ ) );
        item.setCustomText3( cursor.getString( i++ ) );
        item.setCustomNum1( convertStringToDouble( cursor.getString( i++ ) ) );
        item.setCustomNum2( convertStringToDouble( cursor.getString( i++ ) ) );
        item.setCustomNum3( convertStringToDouble( cursor.getString( i++ ) ) );

        item.setMissingAsInt( cursor.getInt( i++ ) );

        item.setHighlightAsInt( cursor.getInt( i++ ) );


        item.setDeletedAsInt( cursor.getInt( i++ ) );

        item.setModifiedDateAsLong( cursor.getLong( i++ ) );

        // The returned index is one past the last inspection column, 26 here; FurnitureTableDef
        // passes it on to read its own columns.
        return i;
    }

    /**
     * Create an instance of {@link Inspection} from the supplied cursor (database row).
     *
     * @param cursor
     */
    @Override
    public Inspection buildObjectFromCursor( Cursor cursor )
    {
        Inspection item = new Inspection();

        // The returned index is not needed for a single-table row.
        updateObjectFromCursor( item, cursor );

        return item;
    }

    /**
     * inspectionId, deleted and modifiedDate carry the Inspection prefix so they stay unambiguous
     * when this list is used in a join; Furniture also has an inspectionId column.
     */
    public final String[] allColumns = new String[] { "Inspection.inspectionId",
            "FkSurveyID",
            "FkSurveyorID",
            "whenRecorded",
            "inspectPeriod",
            "reference",
            "assetId",
            "FkAssetSubTypeID",
            "category",
            "location",
            "mostRecent",
            "condition",
            "height",
            "length",
            "width",
            "numItems",
            "customText1",
            "customText2",
            "customText3",
            "customNum1",
            "customNum2",
            "customNum3",
            "missing",
            "highlight",
            "Inspection.deleted",
            "Inspection.modifiedDate" };

}
