/*
 * Maps SiteShape beans to the SiteShape table. Each row records a shape, radius, colour, stroke
 * width and z-index for a site. Updates match rows on siteShapeId. Reads fill a new bean by fixed
 * cursor positions and recreate the site from its stored id alone.
 */
package uk.co.dravevio.android.treesurvey.database.tabledef;

import android.content.ContentValues;
import android.database.Cursor;

import uk.co.dravevio.treesurveycommon.database.beans.Site;
import uk.co.dravevio.treesurveycommon.database.beans.SiteShape;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class SiteShapeTableDef extends AbstractTableDef<SiteShape> {
    final private static String TABLE_NAME = "SiteShape";
    final private static String PK = "siteShapeId";

    final private static String CREATE_TABLE_STATEMENT =
            "CREATE TABLE " + TABLE_NAME + "( " +
                    PK + " text primary key, " +
                    "fkSiteId text not null, " +
                    "shape text not null, " +
                    "radius integer not null, " +
                    "colour text, "+
                    "strokeWidth integer, "+
                    "zIndex integer, "+
                    "deleted integer not null, " +
                    "modifiedDate INTEGER not null" +
                    ");";

    /**
     * This is a prefix only; getWhereClauseForUpdate appends the quoted id.
     */
    private final String WHERE_CLAUSE_FOR_UPDATE = PK + " = ";

    public SiteShapeTableDef() {
        super(TABLE_NAME, PK, CREATE_TABLE_STATEMENT);
    }

    @Override
    public String getWhereClauseForUpdate(SiteShape object) {
        // An id X gives "siteShapeId = 'X'".
        return WHERE_CLAUSE_FOR_UPDATE + "'" + object.getSiteShapeId() + "'";
    }

    @Override
    public String[] getAllColumns() {
        // The order fixes the cursor positions 0–8 read in buildObjectFromCursor. Only deleted and
        // modifiedDate are qualified with the table name.
        return new String[] {PK,
                "fkSiteId",
                "shape",
                "radius",
                "colour",
                "strokeWidth",
                "zIndex",
                "SiteShape.deleted",
                "SiteShape.modifiedDate"
                };
    }

    @Override
    public SiteShape buildObjectFromCursor(Cursor cursor) {
        SiteShape shape = new SiteShape();
        shape.setSiteShapeId(StringUtils.toUUID(cursor.getString(0)));
        shape.setSite(new Site(StringUtils.toUUID(cursor.getString(1))));
        shape.setShape(cursor.getString(2));
        // radius goes through the inherited getInteger helper, while strokeWidth and zIndex use
        // cursor.getInt.
        shape.setRadius(getInteger(cursor, 3));
        shape.setColour(cursor.getString(4));
        shape.setStrokeWidth(cursor.getInt(5));
        shape.setzIndex(cursor.getInt(6));
        shape.setDeletedAsInt(cursor.getInt(7));
        shape.setModifiedDateAsLong(cursor.getLong(8));
        return shape;
    }

    @Override
    public ContentValues buildUpdateOrInsertValues(SiteShape object) {
        ContentValues values = new ContentValues();

        values.put("siteShapeId", object.getSiteShapeId().toString());
        values.put("fkSiteId", object.getSite().getSiteId().toString());
        // The shape is written through its toText form, and index 2 reads it back as a string
        // passed to setShape.
        values.put("shape", object.getShape().toText());
        values.put("radius", object.getRadius());
        values.put("colour", object.getColour());
        values.put("strokeWidth", object.getStrokeWidth());
        values.put("zIndex", object.getzIndex());
        values.put("deleted", object.getDeletedAsInt());
        values.put("modifiedDate", object.getModifiedDateAsLong());

        return values;
    }
}
