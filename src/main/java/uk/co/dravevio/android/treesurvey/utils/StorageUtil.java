package uk.co.dravevio.android.treesurvey.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FileUtils;

import uk.co.dravevio.android.treesurvey.business.survey.SurveyManagerImpl;
import uk.co.dravevio.android.treesurvey.presentation.beans.SurveyListItemBean;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;

/**
 * Handles any functionality related to using content in the external storage.
 */
public class StorageUtil
{
    public enum MigrationNeeded {
        NOT_NEEDED,

        /**
         *  A survey still needs to be synced with the remote server.
         */
        REQUIRES_SYNC,

        /**
         * Only a single OTISS app is installed, so all folders in the legacy OTISS folder
         * can be migrated into the app scoped folder.
         */
        SINGLE_APP,

        /**
         * Multiple (or no) OTISS packages are installed, so only the folders that belong to this
         * installation are migrated.
         */
        MULTIPLE_APPS
    };

    public static final String OTISS_FOLDER_NAME = "OTISS";
    public static final String MEDIA_FOLDER = "media";
    public static final String MAP_FOLDER = "maps";

    public static File getStorageFolder(Context appContext)
    {
        //----------------------------------------------
        //  Use the legacy top-level "OTISS" folder until this package has been
        //  migrated out of it, otherwise use the app scoped storage folder
        //_____ ________________________________________________________________
        File topLevelOtiss = new File(Environment.getExternalStorageDirectory(), OTISS_FOLDER_NAME);
        // getExternalFilesDir can return null when shared storage is unavailable. The callers
        // below pass that null on rather than building a path from it.
        File appScopeStorage = appContext.getExternalFilesDir(null);

        // This must agree with the marker that migrateScopeStorage writes. A single-app migration
        // deletes the whole OTISS folder, so it never reaches the marker test.
        if (topLevelOtiss.exists()) {
            //  A package marker in the OTISS folder means this package has already been migrated
            //  into the app scope folder
            File packageMarker = new File(topLevelOtiss, appContext.getPackageName());
            if (packageMarker.exists()) {
                return appScopeStorage;
            } else {
                return topLevelOtiss;
            }
        } else {
            return appScopeStorage;
        }
    }

    public static File getStorageFile(Context appContext, String path) {
        File storageFolder = getStorageFolder(appContext);
        if (storageFolder != null) {
            return new File (storageFolder, path);
        } else {
            // storageFolder is null here, so callers get null and must check for it.
            return storageFolder;
        }
    }

    private static File getStorageFile(Context appContext, String folder, String filePath) {
        // Joins one folder level, e.g. "maps" and "a.png" give "maps/a.png" under the storage
        // folder.
        return getStorageFile(appContext, folder + File.separator + filePath);
    }

    private static File getStorageFile(Context appContext, String folder, String subFolder, String filePath) {
        // Joins two folder levels, e.g. "maps", "osmBI" and "t.png" give "maps/osmBI/t.png".
        return getStorageFile(appContext, folder + File.separator + subFolder + File.separator + filePath);
    }

    public static File getMediaStorage (Context appContext) {
        return getStorageFile(appContext, MEDIA_FOLDER);
    }
    public static File getMediaStorage (Context appContext, String path) {
        return getStorageFile(appContext, MEDIA_FOLDER, path);
    }

    public static File getMapStorage (Context appContext) {
        return getStorageFile(appContext, MAP_FOLDER);
    }
    public static File getMapStorage (Context appContext, String path) {
        return getStorageFile(appContext, MAP_FOLDER, path);
    }
    public static File getMapStorage (Context appContext, String layerId, String path) {
        return getStorageFile(appContext, MAP_FOLDER, layerId, path);
    }

    /**
     * Does nothing if the folder is absent. Any failure is rethrown as TreeSurveyException
     * carrying only the original message.
     */
    public static void deleteFolder(File folder) throws TreeSurveyException {
        try {
            if (folder.exists()) {
                // From API 26 (O) commons-io does the delete; older devices use the hand-written
                // recursion below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    FileUtils.deleteDirectory(folder);
                } else {
                    deleteFolderRecursive(folder);
                }
            }
        } catch (Exception e) {
            throw new TreeSurveyException(e.getMessage());
        }
    }

    /**
     * Children are deleted before their parent because File.delete only removes an empty
     * directory. The delete results are not checked.
     */
    private static void deleteFolderRecursive(File fileOrDirectory)
    {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteFolderRecursive(child);
            }
        }

        fileOrDirectory.delete();
    }

    /**
     * Determines whether the content of the legacy top-level OTISS folder needs to be
     * migrated into the app scoped storage folder, and how.
     *
     * @return the kind of migration needed
     */
    public static MigrationNeeded isMigrationRequired (Context appContext) {
        // This stays null only when the OTISS folder exists, has no marker and the device is on
        // SDK 30 or lower. Null is then treated as a migration candidate below.
        MigrationNeeded migrationRequired = null;

        File topLevelOtiss = new File(Environment.getExternalStorageDirectory(), OTISS_FOLDER_NAME);
        if (topLevelOtiss.exists()) {
            //  If we find the legacy OTISS folder, make sure we havent already migrated...
            File packageMarker = new File(topLevelOtiss, appContext.getPackageName());
            if (packageMarker.exists()) {
                migrationRequired = MigrationNeeded.NOT_NEEDED;
            } else {
                //  No migration above SDK 30 (Android 11)
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                    migrationRequired = MigrationNeeded.NOT_NEEDED;
                }
            }
        } else {
            migrationRequired = MigrationNeeded.NOT_NEEDED;
        }

        // The sync check runs first, so REQUIRES_SYNC wins over any package count.
        if (migrationRequired != MigrationNeeded.NOT_NEEDED) {
            if (surveyRequiresSync(appContext)) {
                //  A survey still has changes or photos that have not been synced
                migrationRequired = MigrationNeeded.REQUIRES_SYNC;
            } else {
                //  Count the OTISS apps installed on the device
                PackageManager pm = appContext.getPackageManager();
                // Each listed package adds 1, so the count is 0 to 4. For example, two installed
                // gives 2, which leads to MULTIPLE_APPS.
                int packageCount = (isPackageInstalled("uk.co.dravevio.android.bs5837survey", pm) ? 1 : 0)
                        + (isPackageInstalled("uk.co.dravevio.android.assetsurvey", pm) ? 1 : 0)
                        + (isPackageInstalled("uk.co.dravevio.android.pathsurvey", pm) ? 1 : 0)
                        + (isPackageInstalled("uk.co.dravevio.android.treesurvey.presentation", pm) ? 1 : 0);

                if (packageCount == 1) {
                    //  Migrate maps, media, etc into the single package app scope folder
                    migrationRequired = MigrationNeeded.SINGLE_APP;
                } else {
                    //  >1 App installed OR No apps identified
                    //  use multiple apps, just in case...
                    migrationRequired = MigrationNeeded.MULTIPLE_APPS;
                }
            }
        }

        return migrationRequired;
    }

    private static boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            // Flags 0 only tests for existence; a missing package throws NameNotFoundException.
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A null list or a failure reading surveys counts as "no sync needed". The failure is only
     * printed.
     */
    private static boolean surveyRequiresSync(Context appContext) {
        boolean requiresSync = false;

        try {
            SurveyManagerImpl surveyManager = new SurveyManagerImpl(appContext);
            List<SurveyListItemBean> appSurveys = surveyManager.getListOfSurveys(true, null);
            if (appSurveys != null) {
                for (SurveyListItemBean appSurvey : appSurveys) {
                    if (appSurvey.isRequireSync() || appSurvey.isRequirePhotoSync()) {
                        requiresSync = true;
                        // One unsynced survey is enough, so the scan stops at the first.
                        break;
                    }
                }
            }
        } catch (TreeSurveyException e) {
            e.printStackTrace();
        }

        return requiresSync;
    }

    /**
     * Moves the maps and media folders (and the debug.txt file) from the legacy top-level
     * OTISS folder into the app scoped storage folder.
     *
     * @param appContext
     */
    public static void migrateScopeStorage (Context appContext) throws TreeSurveyException {
        try {
            // Re-checked here so that calling this again after a finished migration returns
            // straight away.
            MigrationNeeded migrationResult = isMigrationRequired(appContext);
            if (migrationResult == MigrationNeeded.NOT_NEEDED) {
                //  Migrated already
                return;
            }
            if (migrationResult == MigrationNeeded.REQUIRES_SYNC) {
                throw new TreeSurveyException("Please 'sync' all your Downloaded Surveys and photos, then we can do the move.");
            }

            //  If we have multiple apps running on a device..
            //      only move the directories that are specific to this package
            Set<String> allowedFoldersSet = null;
            // A null set means every directory under maps and media is moved.
            if (migrationResult == MigrationNeeded.MULTIPLE_APPS) {
                // Folder names are matched exactly against the string form of each survey's site,
                // survey and map layer id.
                allowedFoldersSet = new HashSet<>();

                SurveyManagerImpl surveyManager = new SurveyManagerImpl(appContext);
                List<SurveyListItemBean> appSurveys = surveyManager.getListOfSurveys(true, null);
                if (appSurveys != null) {
                    for (SurveyListItemBean appSurvey : appSurveys) {
                        if (appSurvey.getSiteId() != null) {
                            allowedFoldersSet.add(appSurvey.getSiteId().toString());
                        }
                        if (appSurvey.getSurveyId() != null) {
                            allowedFoldersSet.add(appSurvey.getSurveyId().toString());
                        }
                        if (appSurvey.getMapLayerId() != null) {
                            allowedFoldersSet.add(appSurvey.getMapLayerId().toString());
                        }
                    }
                }

                //  Also move the base map layer folders
                allowedFoldersSet.add("osmBI");
                // The base map layers are allowed whichever surveys exist.
                allowedFoldersSet.add("osVector");
            }

            //-----------------------------------------------
            //  MAPS; MEDIA
            //_____ ______________________________________________________________________________
            File topLevelOtiss = new File(Environment.getExternalStorageDirectory(), OTISS_FOLDER_NAME);
            File appScope = appContext.getExternalFilesDir(null);

            File otissMaps = new File(topLevelOtiss, MAP_FOLDER);
            File appScopeMaps = new File(appScope, MAP_FOLDER);

            //  Is there any maps to migrate into to scope storage
            if (otissMaps.exists()) {
                File[] mapDirectories = otissMaps.listFiles();
                for (File map : mapDirectories) {
                    //  Only want directories
                    if (map.isDirectory() == false) {
                        continue;
                    }

                    if (allowedFoldersSet != null) {
                        if (allowedFoldersSet.contains(map.getName()) == false) {
                            //  Does not belong to this package
                            continue;
                        }
                    }

                    // A directory already present in app scope is left where it is, not merged.
                    // Passing true creates appScopeMaps if it is missing.
                    if (new File(appScopeMaps, map.getName()).exists() == false) {
                        //  Move the map into the app scoped directory - dont attempt to merge
                        FileUtils.moveDirectoryToDirectory(map, appScopeMaps, true);
                    }
                }
            }

            File otissMedia = new File(topLevelOtiss, MEDIA_FOLDER);
            File appScopeMedia = new File(appScope, MEDIA_FOLDER);
            if (otissMedia.exists()) {
                File[] mediaDirectories = otissMedia.listFiles();
                for (File media : mediaDirectories) {
                    //  Only want directories
                    if (media.isDirectory() == false) {
                        continue;
                    }

                    if (allowedFoldersSet != null) {
                        if (allowedFoldersSet.contains(media.getName()) == false) {
                            //  Does not belong to this package
                            continue;
                        }
                    }

                    // Same rule as maps: an existing target is skipped and the parent is created
                    // if needed.
                    if (new File(appScopeMedia, media.getName()).exists() == false) {
                        //  Move the media into the app scoped folder - dont attempt to merge
                        FileUtils.moveDirectoryToDirectory(media, appScopeMedia, true);
                    }
                }
            }

            //  Copy the debug.txt file forward
            File debugTxt = new File(topLevelOtiss, "debug.txt");
            File scopeTxt = new File(appScope, "debug.txt");
            // The file is copied rather than moved, and an existing scoped copy is never
            // overwritten.
            if (debugTxt.exists() && (scopeTxt.exists() == false)) {
                //  Copy the file to the new app scoped folder
                FileUtils.copyFileToDirectory(debugTxt, appScope);
            }

            // This runs only after every move above has succeeded. An exception before here leaves
            // no marker and no deletion, so the next call retries.
            if (topLevelOtiss.exists()) {
                if (migrationResult == MigrationNeeded.MULTIPLE_APPS) {
                    //---------------
                    //  Multiple App installation - drop a package specific marker to indicate that
                    //      this package has been migrated into its app scoped folder
                    File packageMarker = new File(topLevelOtiss, appContext.getPackageName());
                    if (packageMarker.exists() == false) {
                        // An empty file named after this package. getStorageFolder and
                        // isMigrationRequired test only for its existence.
                        packageMarker.createNewFile();
                    }
                } else {
                    //---------------
                    //  Only this app uses the OTISS folder - delete it
                    StorageUtil.deleteFolder(topLevelOtiss);
                }
            }
        } catch (Exception ex) {
            // Only the message is kept; the original exception is not attached as the cause.
            throw new TreeSurveyException(ex.getMessage());
        }
    }
}
