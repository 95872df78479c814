/*
 * Maps MapLayer beans to and from rows of the MapLayer SQLite table. buildUpdateOrInsertValues
 * flattens a layer into ContentValues for both insert and update. buildObjectFromCursor creates an
 * empty MapLayer and fills it through updateObjectFromCursor, which reads cursor columns by fixed
 * position. Those positions follow the order of allColumns, so a query that reads this table must
 * project allColumns first and unchanged. Flags are stored as integers, the modified date as a
 * long, and the bounds, scale and rotation values as reals.
 */
package uk.co.dravevio.android.treesurvey.database.tabledef;

import android.content.ContentValues;
import android.database.Cursor;

import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.database.beans.MapLayer;
import uk.co.dravevio.treesurveycommon.database.beans.MapLayerType;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class MapLayerTableDef extends AbstractTableDef<MapLayer> {

    final private static String TABLE_NAME = "MapLayer";

    /**
     * The column order here matches allColumns. The flags visible, enabled and deleted go through
     * the bean's AsInt accessors. The not-null constraints mean a layer must carry an estate, a
     * name, a type, a z-index and all three flags before it can be written.
     */
    final private static String CREATE_TABLE_STATEMENT =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "( " +
                    "mapLayerId text primary key, " +
                    "fkEstateId text not null, " +
                    "layerName text not null, " +
                    "visible integer not null," +
                    "layerType text not null, " +
                    "originalFilename text, " +
                    "imageFormat integer," +
                    "layerData text, " +
                    "imageWidth integer," +
                    "imageHeight integer," +
                    "imageSize integer," +
                    "imageDPI integer," +
                    "projection integer," +
                    "minX real," +
                    "minY real," +
                    "maxX real," +
                    "maxY real," +
                    "scaleX real," +
                    "scaleY real," +
                    "rotateX real," +
                    "rotateY real," +
                    "zIndex integer not null," +
                    "enabled integer not null," +
                    "deleted integer not null," +
                    "modifiedDate integer not null" +
                    ");";

    /**
     * The index of each name here is the position updateObjectFromCursor reads it from: mapLayerId
     * is 0, rotateY is 20 and modifiedDate is 24. Adding, removing or reordering a name means
     * changing the matching cursor index and the returned count of 25.
     */
    public final String[] allColumns =  {
            "mapLayerId","fkEstateId","layerName",
            "visible","layerType",
            "originalFilename","imageFormat","layerData",
            "imageWidth","imageHeight","imageSize",
            "imageDPI","projection",
            "minX","minY","maxX","maxY",
            "scaleX","scaleY","rotateX","rotateY",
            "zIndex","enabled",
            "deleted","modifiedDate"};

    public MapLayerTableDef() {
        super(TABLE_NAME, "mapLayerId", CREATE_TABLE_STATEMENT);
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
    public String getWhereClauseForUpdate(MapLayer object) {
        // The key is text, so the id's string form is wrapped in single quotes; an id X gives
        // "mapLayerId = 'X'".
        return "mapLayerId = '" + object.getMapLayerId() + "'";
    }

    @Override
    public String[] getAllColumns() {
        return allColumns;
    }

    @Override
    public ContentValues buildInsertValues(MapLayer object) {
        // Insert and update share one builder, so both write every column, including the primary
        // key.
        return buildUpdateOrInsertValues(object);
    }

    @Override
    public ContentValues buildUpdateValues(MapLayer object) {
        return buildUpdateOrInsertValues(object);
    }

    @Override
    public ContentValues buildUpdateOrInsertValues(MapLayer object) {

        ContentValues values = new ContentValues();

        values.put("mapLayerId", object.getMapLayerId().toString());
        // The estate and its id must both be non-null, or the toString calls throw before any
        // value is written.
        values.put("fkEstateId", object.getEstate().getEstateId().toString());
        values.put("layerName", object.getLayerName());
        values.put("visible", object.getVisibleAsInt());
        // A null type becomes SQL NULL here, and the not-null constraint on layerType rejects it
        // when the row is written. Callers must therefore set a type.
        values.put("layerType", (object.getLayerType() == null ? null : object.getLayerType().toString()));
        values.put("originalFilename", object.getOriginalFilename());
        values.put("imageFormat", object.getImageFormat());
        values.put("layerData", object.getLayerData());
        values.put("imageWidth", object.getImageWidth());
        values.put("imageHeight", object.getImageHeight());
        values.put("imageSize", object.getImageSize());
        values.put("imageDPI", object.getImageDPI());
        values.put("projection", object.getProjection());
        values.put("minX", object.getMinX());
        values.put("minY", object.getMinY());
        values.put("maxX", object.getMaxX());
        values.put("maxY", object.getMaxY());
        values.put("scaleX", object.getScaleX());
        values.put("scaleY", object.getScaleY());
        values.put("rotateX", object.getRotateX());
        values.put("rotateY", object.getRotateY());
        values.put("zIndex", object.getzIndex());
        values.put("enabled", object.getEnabledAsInt());
        values.put("deleted", object.getDeletedAsInt());
        values.put("modifiedDate", object.getModifiedDateAsLong());

        return values;
    }

    @Override
    public MapLayer buildObjectFromCursor(Cursor cursor) {
        MapLayer object = new MapLayer();
        // The new object starts empty, so every field it ends up with comes from the cursor row.
        updateObjectFromCursor(object, cursor);
        return object;
    }

    // Returns the number of columns read from the cursor.
    public int updateObjectFromCursor(MapLayer layer, Cursor cursor) {

        // Reads start at index 0, so the cursor must hold this table's columns first and in the
        // order of allColumns.
        layer.setMapLayerId(StringUtils.toUUID(cursor.getString(0)));
        // Only the stored id is used to build the Estate; no other estate fields are loaded from
        // this row.
        layer.setEstate(new Estate(StringUtils.toUUID(cursor.getString(1))));
        layer.setLayerName(cursor.getString(2));

        layer.setVisibleAsInt(cursor.getInt(3));

        // The stored text, written from the type's toString, is resolved through
        // MapLayerType.getFromName with null passed as its second argument.
        layer.setLayerType(MapLayerType.getFromName(cursor.getString(4), null));

        layer.setOriginalFilename(cursor.getString(5));
        layer.setImageFormat(cursor.getString(6));
        layer.setLayerData(cursor.getString(7));

        layer.setImageWidth(cursor.getInt(8));
        layer.setImageHeight(cursor.getInt(9));
        layer.setImageSize(cursor.getInt(10));
        layer.setImageDPI(cursor.getInt(11));
        layer.setProjection(cursor.getInt(12));

        // The bounds, scale and rotation reals are read as text and converted through the
        // inherited convertStringToDouble instead of cursor.getDouble.
        layer.setMinX(convertStringToDouble(cursor.getString(13)));
        layer.setMinY(convertStringToDouble(cursor.getString(14)));
        layer.setMaxX(convertStringToDouble(cursor.getString(15)));
        layer.setMaxY(convertStringToDouble(cursor.getString(16)));

        layer.setScaleX(convertStringToDouble(cursor.getString(17)));
        layer.setScaleY(convertStringToDouble(cursor.getString(18)));
        layer.setRotateX(convertStringToDouble(cursor.getString(19)));
        layer.setRotateY(convertStringToDouble(cursor.getString(20)));

        layer.setzIndex(cursor.getInt(21));

        layer.setEnabledAsInt(cursor.getInt(22));
        layer.setDeletedAsInt(cursor.getInt(23));
        layer.setModifiedDateAsLong(cursor.getLong(24));

        // 25 equals allColumns.length. It has to change whenever a column is added to or removed
        // from the read sequence above.
        return 25;
    }
}
