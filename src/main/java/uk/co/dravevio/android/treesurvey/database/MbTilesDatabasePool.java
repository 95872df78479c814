package uk.co.dravevio.android.treesurvey.database;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashMap;
import java.util.Map;

import uk.co.dravevio.android.treesurvey.utils.StorageUtil;
import uk.co.dravevio.treesurveycommon.utils.NumberUtils;

/**
 * A static pool of open MBTiles databases keyed by file name alone, not by folder. The same file
 * name under two basemap folders shares one entry.
 */
public class MbTilesDatabasePool {
    private static final String LOG_TAG = MbTilesDatabasePool.class.getSimpleName();
    // The Auto downloaded map
    private static final String AUTO_OFFLINE_FILENAME = "auto-offline.mbtiles";
    // Singleton instance by filename
    private static final Map<String, MbTilesDatabase> mbTilesDatabases = new HashMap<String, MbTilesDatabase>();

    public MbTilesDatabasePool() {
    }

    public static void closeAllDatabases() {
        if (mbTilesDatabases != null) {
            for (MbTilesDatabase database : mbTilesDatabases.values()) {
                database.close();
            }
            // Cleared after closing so later getDatabase calls reopen the files instead of
            // returning closed instances.
            mbTilesDatabases.clear();
        }
    }

    public static MbTilesDatabase getDatabase(Context context, String basemapFolder, String dbFilename, boolean create) {
        // Attempt to get from the pool
        MbTilesDatabase database = MbTilesDatabasePool.mbTilesDatabases.get(dbFilename);
        if (database == null) {
            // Not found
            File dbFile = StorageUtil.getMapStorage(context, basemapFolder, dbFilename);
            // Returns null when the file does not exist or could not be opened. Only then, and
            // only if create is set, is a new file made.
            database = MbTilesDatabasePool.getDatabase(context, dbFile);
            if (database == null && create) {
                // Check the path exists
                dbFile.getParentFile().mkdirs();

                // Create new database and add to pool
                database = new MbTilesDatabase(context, dbFile.getAbsolutePath(), basemapFolder, "png");
                MbTilesDatabasePool.mbTilesDatabases.put(dbFilename, database);
            }
        }
        return database;
    }

    public static MbTilesDatabase getDatabase(Context context, File dbFile) {
        String dbFilename = dbFile.getName();
        // Attempt to get from the pool
        MbTilesDatabase database = MbTilesDatabasePool.mbTilesDatabases.get(dbFilename);
        if (database == null && dbFile.exists()) {
            try {
                // Only the auto downloaded map is opened for writing
                boolean writable = AUTO_OFFLINE_FILENAME.equals(dbFilename);
                database = new MbTilesDatabase(context, dbFile.getAbsolutePath(), writable);
                MbTilesDatabasePool.mbTilesDatabases.put(dbFilename, database);
            } catch (Exception e) {
                // An open failure is only logged. The caller gets null and nothing is added to the
                // pool, so the next call tries to open the file again.
                Log.e(LOG_TAG, "Could not open database: " + dbFile.getAbsolutePath());
            }
        }
        return database;
    }

    public static File[] getFiles(Context context, String basemapFolder) {
        try {
            // Get the folder
            File folder = StorageUtil.getMapStorage(context, basemapFolder);
            // List of all the .mbtiles files.
            return folder.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File folder, String name) {
                    // Obtain the file extension
                    return name.endsWith(".mbtiles");
                }
            });
        } catch (Exception e) {
            Log.e(LOG_TAG, "Could not open databases: " + basemapFolder);
            return new File[0];
        }
    }

    public static Integer getMaxZoom(Context context, String basemapFolder) {
        // Get all map caches, excluding the autocache
        int maxZoom = 0;
        File[] mbTilesFiles = MbTilesDatabasePool.getFiles(context, basemapFolder);
        if (mbTilesFiles == null || mbTilesFiles.length == 0) {
            return null;
        }
        // Loop over all files, getting the max zoom from the metadata
        // Take the highest
        for (File mbTilesFile : mbTilesFiles) {
            // The auto downloaded file is still opened into the pool here, even though its zoom is
            // ignored.
            MbTilesDatabase mbTilesDatabase = MbTilesDatabasePool.getDatabase(context, mbTilesFile);
            if (mbTilesDatabase != null && !AUTO_OFFLINE_FILENAME.equals(mbTilesFile.getName())) {
                String maxZoomStr = mbTilesDatabase.getMetadata("maxzoom");
                if (maxZoomStr != null) {
                    // Valid reading
                    maxZoom = Math.max(maxZoom, Integer.parseInt(maxZoomStr));
                }
            }
        }
        // A result of 0 means no file gave a positive maxzoom, which is reported as null rather
        // than zero.
        if (maxZoom == 0) {
            // No databases or none valid
            return null;
        }
        return maxZoom;
    }

    public static void deleteDatabases(Context context, String basemapFolder) {
        File[] mbTilesFiles = MbTilesDatabasePool.getFiles(context, basemapFolder);
        if (mbTilesFiles == null) {
            return;
        }

        // Loop over all files, delerting them
        for (File mbTilesFile : mbTilesFiles) {
            // Get from the pool
            MbTilesDatabase mbTilesDatabase = MbTilesDatabasePool.mbTilesDatabases.get(mbTilesFile.getName());
            if (mbTilesDatabase != null) {
                // Closed and removed before deleting so the pool never hands out a handle to a
                // deleted file.
                mbTilesDatabase.close();
                MbTilesDatabasePool.mbTilesDatabases.remove(mbTilesFile.getName());
            }
            mbTilesFile.delete();
        }
    }

    public static String statsReport(Context context, String name, String basemapFolder) {
        File[] mbTilesFiles = MbTilesDatabasePool.getFiles(context, basemapFolder);
        if (mbTilesFiles == null || mbTilesFiles.length == 0) {
            return null;
        }

        long numFiles = 0;
        long numFileSize = 0;
        long numTiles = 0;
        // Get all map caches, including the autocache
        // Loop over all files, gathering each metadata
        for (File mbTilesFile : mbTilesFiles) {
            // Opening here leaves the database in the pool for later use.
            MbTilesDatabase mbTilesDatabase = MbTilesDatabasePool.getDatabase(context, mbTilesFile);
            if (mbTilesDatabase != null) {
                // Leave open and cache in the pool
                numFiles++;
                numTiles += mbTilesDatabase.countTiles();
            }
            // File size counts every .mbtiles file, while numFiles and numTiles count only those
            // that opened. For example, two files where one fails to open report 1 file but both
            // sizes.
            numFileSize += mbTilesFile.length();
        }
        String report = String.format("%d tiles (%s) stored in %d files for '%s'.", numTiles, NumberUtils.readableFileSize(numFileSize), numFiles, name);
        return report;
    }
}
