/*
 * Wraps one MBTiles SQLite file holding map tiles plus a name/value metadata table. One
 * constructor opens an existing file read-only or read-write. The other creates a new file, builds
 * the tiles and metadata tables with a unique coordinate index, and seeds the metadata. Tiles are
 * written with writeTile and read through getTileAsBytes, either as raw bytes, as a Base64 data
 * URL, or gunzipped and hex-encoded. After close the connection field is null, and the guarded
 * methods then return null or zero, or do nothing.
 */
package uk.co.dravevio.android.treesurvey.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.IOUtils;

import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;

/**
 * This version of MbTilesDatabase is singular and used within a pool - somewhat like DAOs.
 */
public class MbTilesDatabase {
    private static final String LOG_TAG = MbTilesDatabase.class.getSimpleName();
    private SQLiteDatabase mDataBase;

    /**
     * With writable false the file is opened read-only and SQLite rejects writes, so writeTile
     * only works on a file opened writable.
     */
    public MbTilesDatabase(Context context, String path, boolean writable) throws SQLiteException {
        if (writable) {
            this.mDataBase = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        } else {
            this.mDataBase = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        }
    }

    /**
     * The schema is created with plain CREATE TABLE, so the path must not already hold metadata or
     * tiles tables, or the SQLiteException reaches the caller. Both name and description are set
     * to name, and version starts at "0".
     */
    public MbTilesDatabase(Context context, String path, final String name, final String format) throws SQLiteException {
        this.mDataBase = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        this.mDataBase.execSQL("CREATE TABLE metadata (name TEXT, value TEXT, PRIMARY KEY (name));");
        this.mDataBase.execSQL("CREATE TABLE tiles (zoom_level INTEGER, tile_column INTEGER, tile_row INTEGER, tile_data BLOB)");
        // This unique index on zoom, column and row is what lets writeTile's REPLACE overwrite an
        // existing tile instead of adding a second row at the same coordinates.
        this.mDataBase.execSQL("CREATE UNIQUE INDEX coord ON tiles (zoom_level, tile_column, tile_row)");
        // Initial metadata
        Map<String, String> metadata = new HashMap<String, String>() {
            {
                put("name", name);
                put("type", "overlay");
                put("version", "0");
                put("description", name);
                put("format", format);
            }
        };
        // Loop and insert each metadata entry
        SQLiteStatement statement = this.mDataBase.compileStatement("INSERT INTO metadata VALUES (?, ?)");
        for (Map.Entry<String, String> entry : metadata.entrySet())  {
            // The metadata name is the primary key, and each key here is inserted once, so these
            // inserts cannot collide on a new file.
            // clear compiled statement.
            statement.clearBindings();
            statement.bindString(1, entry.getKey());
            statement.bindString(2, entry.getValue());
            statement.executeInsert();
        }
        statement.close();
    }

    public void close() {
        if (this.mDataBase != null) {
            this.mDataBase.close();
        }
        // Nulling the field is what the null checks in the other methods rely on to treat the
        // database as closed.
        this.mDataBase = null;
    }

    /**
     * Returns the value for one metadata name, or null when the name is absent or the query fails.
     * Failures are logged, not thrown.
     */
    public String getMetadata(String name) {
        Cursor c = null;
        try {
            c = this.mDataBase.rawQuery("select value from metadata where name=? ", new String[]{name});
            if (!c.moveToFirst()) {
                c.close();
                return null;
            }
            String value = c.getString(0);
            c.close();
            return value;
        } catch (SQLiteException e) {
            Log.e(LOG_TAG, "getTileAsBytes", e);
        } catch (Exception e) {
            Log.e(LOG_TAG, "getTileAsBytes", e);
        }
        return null;
    }

    /**
     * Counts the rows in tiles; a closed database counts as zero.
     */
    public Long countTiles() {
        if (this.mDataBase != null) {
            return DatabaseUtils.queryNumEntries(this.mDataBase, "tiles");
        }
        return 0L;
    }

    /**
     * Coordinates are bound as text. The INTEGER columns apply numeric affinity, so "12" is stored
     * and matched as 12. The statement is compiled on every call and closed after the insert.
     */
    public void writeTile(final String z, final String x, final String y, final byte[] data) {
        if (this.mDataBase == null) {
            return;
        }
        try {
            SQLiteStatement statement = this.mDataBase.compileStatement("REPLACE INTO tiles (zoom_level, tile_column, tile_row, tile_data) VALUES (?, ?, ?, ?)");
            // clear compiled statement.
            statement.clearBindings();
            statement.bindString(1, z);
            statement.bindString(2, x);
            statement.bindString(3, y);
            statement.bindBlob(4, data);
            statement.executeInsert();
            statement.close();

        } catch (NullPointerException e) {
            Log.e(LOG_TAG, "NPE retrieving boundingbox from db", e);
        }
    }

    /**
     * Returns null for a closed database, for any null coordinate, or when no tile matches. A
     * missing tiles table becomes the short "Not valid map database." message, and other SQLite
     * errors are rethrown with their own message. Any other exception is logged and yields null.
     */
    public byte[] getTileAsBytes(final String z, final String x, final String y) throws TreeSurveyException {
        if (this.mDataBase == null || z == null || x == null || y == null) {
            return null;
        }
	    Cursor c = null;
	    try {
	    	c = this.mDataBase.rawQuery("select tile_data from tiles where zoom_level=? and tile_column=? and tile_row=? ", new String[]{z, x, y});
	        if (!c.moveToFirst()) {
	            c.close();
	            return null;
	        }
	        byte[] value = c.getBlob(c.getColumnIndex("tile_data"));
	        c.close();
	        return value;
        } catch (SQLiteException e) {
            Log.e(LOG_TAG, "getTileAsBytes", e);

            // Suggest a simple error when technically accurate
            if (e.getMessage() != null && e.getMessage().contains("no such table")) {
                throw new TreeSurveyException("Not valid map database.");
            }
            // Show reason
            throw new TreeSurveyException(e.getMessage());
	    } catch (Exception e) {
	        Log.e(LOG_TAG, "getTileAsBytes", e);
        }
        return null;
    }

    public String getTileAsDataUrl(String z, String x, String y) throws TreeSurveyException, IOException {
        byte[] bytes = getTileAsBytes(z, x, y);
        String dataUrl = null;
        if (bytes != null) {
            // The data URL carries no media type, and Base64.DEFAULT wraps the encoded text with
            // line breaks.
            dataUrl = "data:;base64," + Base64.encodeToString(bytes, Base64.DEFAULT);
        }
        return dataUrl;
    }

    /**
     * Expects each tile blob to be gzip data. A blob that is not makes decompress throw an
     * IOException, which propagates to the caller. Decompressed bytes 0x0A 0xFF come out as
     * "0AFF".
     */
    public String getTileAsUngzipHex(String z, String x, String y) throws TreeSurveyException, IOException {
        byte[] bytes = getTileAsBytes(z, x, y);
        String hex = null;
        if (bytes != null) {
        	bytes = decompress(bytes);
        	if (bytes != null) {
        		hex = bytesToHex(bytes);
        	}
        }
        return hex;
    }

    private byte[] decompress(byte[] bytes) throws IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        GZIPInputStream gzipin = new GZIPInputStream(bais);
        byte[] buffer = IOUtils.toByteArray(gzipin);
        gzipin.close();
        bais.close();
        return buffer;
    }

    private final static char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();
    private String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            // Masking with 0xFF turns a signed byte into 0–255 before indexing. For example, byte
            // -81 becomes 175: its high nibble 10 gives 'A', its low nibble 15 gives 'F', and the
            // pair is written "AF".
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Reads the "bounds" metadata as minLng,minLat,maxLng,maxLat and returns it latitude first, as
     * {minLat, minLng, maxLat, maxLng}. For "-1.5,50.2,-1.0,50.6" the result is {50.2, -1.5, 50.6,
     * -1.0}.
     */
    public Double[] getBoundingBox() {
        if (this.mDataBase == null) {
            return null;
        }
	    try {
            Cursor c = this.mDataBase.rawQuery("select value from metadata where name=?", new String[]{"bounds"});
            if (!c.moveToFirst()) {
                c.close();
                return null;
            }
            String boundsString = c.getString(c.getColumnIndex("value"));
            c.close();
            String[] boundsList = boundsString.split(",");
            // Anything other than exactly four comma-separated parts is treated as having no
            // bounds.
            if (boundsList.length != 4) {
                return null;
            }
            double minLng = Double.parseDouble(boundsList[0]);
            double minLat = Double.parseDouble(boundsList[1]);
            double maxLng = Double.parseDouble(boundsList[2]);
            double maxLat = Double.parseDouble(boundsList[3]);
            return new Double[]{minLat, minLng, maxLat, maxLng};
        } catch (NullPointerException e) {
            Log.e(LOG_TAG, "NPE retrieving boundingbox from db", e);
        }

        return null;
    }
}
