package uk.co.dravevio.android.treesurvey.database.tabledef;

import android.content.ContentValues;
import android.database.Cursor;

import uk.co.dravevio.treesurveycommon.database.beans.Furniture;
import uk.co.dravevio.treesurveycommon.database.enums.ShapeStructure;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

/**
 * Stores the database definition + functions for working with the Furniture database table.
 *
 */
public class FurnitureTableDef
        extends AbstractTableDef<Furniture>
{

    /**
     * Constructs an instance of this table definition.
     */
    public FurnitureTableDef()
    {
        // Field initializers (allColumns, inspectionTableDef) run after super() and before the
        // rest of this body, so both are ready below even though they are declared later.
        super( "Furniture", "inspectionId", "CREATE TABLE IF NOT EXISTS Furniture( inspectionId text primary key, assetDescription text,inscription text,surveyNotes text,structure text );" );

        // Inspection columns followed by the furniture columns, without the duplicated key column
        String[] inspectionColumns = inspectionTableDef.getAllColumns();
        String[] furnitureColumns = allColumns;

        // The shared key column is counted once. For example, 26 inspection columns plus 5
        // furniture columns minus 1 gives 30.
        joinedColumns = new String[inspectionColumns.length + furnitureColumns.length - 1];

        System.arraycopy( inspectionColumns, 0, joinedColumns, 0, inspectionColumns.length );
        // Starts at index 1 to skip the furniture inspectionId; Inspection.inspectionId already
        // supplies it.
        System.arraycopy( furnitureColumns, 1, joinedColumns, inspectionColumns.length, furnitureColumns.length - 1 );
    }


    protected InspectionTableDef inspectionTableDef = new InspectionTableDef();

    /**
     * The key must stay first: the joined column list skips index 0, and updateObjectFromCursor
     * reads it only when i is 0.
     */
    private final String[] allColumns = new String[] { "inspectionId",
            "assetDescription",
            "inscription",
            "surveyNotes",
            "structure" };

    @Override
    public String[] getIndexesStatement()
    {
        // No indexes are defined for this table; null is returned rather than an empty array.
        return null;
    }

    @Override
    public String[] getDropIndexStatement()
    {
        return null;
    }

    @Override
    public String[] getAllColumns()
    {
        return allColumns;
    }

    @Override
    public String getWhereClauseForUpdate( Furniture item )
    {
        return "inspectionId = '" + item.getInspectionId() + "'";
    }

    @Override
    public ContentValues buildInsertValues( Furniture item )
    {
        return buildUpdateOrInsertValues( item );
    }

    @Override
    public ContentValues buildUpdateValues( Furniture item )
    {
        return buildUpdateOrInsertValues( item );
    }

    @Override
    public ContentValues buildUpdateOrInsertValues( Furniture item )
    {
        ContentValues values = new ContentValues();
        // inspectionId must be non-null; it is the primary key.
        values.put( "inspectionId", item.getInspectionId().toString() );
        values.put( "assetDescription", item.getAssetDescription() );
        values.put( "inscription", item.getInscription() );
        values.put( "surveyNotes", item.getSurveyNotes() );
        // A null structure is stored as NULL.
        values.put( "structure", item.getStructure() == null ? null : item.getStructure().toString() );
        return values;
    }

    /**
     * Create an instance of {@link Furniture} from the supplied cursor (database row).
     *
     * @param cursor
     */
    @Override
    public Furniture buildObjectFromCursor( Cursor cursor )
    {
        Furniture furniture = new Furniture();

        updateObjectFromCursor( furniture, cursor, 0 );

        return furniture;
    }

    /**
     * This is used to update an item from the provided cursor.  The cursor is assumed to contain columns in the same
     * order as {@link #getAllColumns()}.  This method is used by this table as well as possibly other table-defs that
     * join this table
     * with other table(s) using the {@link #getJoinedTables()} method.
     *
     * @param item
     * @param cursor
     * @param i
     */
    public int updateObjectFromCursor( Furniture item, Cursor cursor, int i )
    {
        // i is 0 only when the cursor holds this table's own columns. When called after the
        // inspection columns, the id is already set and the furniture key is not in the cursor.
        if ( i == 0 )
        {
            item.setInspectionId( StringUtils.toUUID( cursor.getString( i++ ) ) );
        }

        item.setAssetDescription( cursor.getString( i++ ) );
        item.setInscription( cursor.getString( i++ ) );
        item.setSurveyNotes( cursor.getString( i++ ) );
        // null is passed as the default, and NULL is also what buildUpdateOrInsertValues writes
        // for a null structure.
        item.setStructure( ShapeStructure.getFromName( cursor.getString( i++ ), null ) );

        // Returns the position after the last furniture column read.
        return i;
    }

    private String[] joinedColumns = null;

    /**
     * LEFT JOIN keeps furniture rows that have no matching Inspection row; their Inspection
     * columns come back NULL.
     */
    private final String joinedTables = "Furniture LEFT JOIN Inspection ON Furniture.inspectionId = Inspection.inspectionId";

    @Override
    public String[] getJoinedColumns()
    {
        return joinedColumns;
    }

    @Override
    public String getJoinedTables()
    {
        return joinedTables;
    }

    @Override
    public Furniture buildJoinedObjectFromCursor( Cursor cursor )
    {
        Furniture item = new Furniture();

        // The inspection columns come first and their count is returned, for example 26, so the
        // furniture read continues from there and skips its own key.
        int i = inspectionTableDef.updateObjectFromCursor( item, cursor );

        updateObjectFromCursor( item, cursor, i );

        return item;
    }

}
