/*
 * getPreference and storePreference share one switch on the type each enum constant declares, so a
 * value has to be passed with the Java type its constant names. getAndRemovePreference and
 * removePreference build on those two, letting a worker thread leave a result that a screen reads
 * once. Free-form boolean flags, not listed in the enum, live in a second file through getFlag and
 * storeFlag.
 */
package uk.co.dravevio.android.treesurvey.database;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;
import java.util.UUID;

import uk.co.dravevio.android.treesurvey.business.connection.ConnectionManager;
import uk.co.dravevio.treesurveycommon.utils.GeometryUtil;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

/**
 * The app's settings and the state handed between screens and worker threads, kept in one
 * SharedPreferences file under each constant's name. A value that is absent reads as the
 * constant's default. UUIDs are stored as strings and Dates as milliseconds.
 */
public class PreferencesManager {

    /**
     * Values kept under APP_TYPE, whose default is null, so an app with no type stored reads null
     * rather than either of these.
     */
    public static final Integer APP_TYPE_TREE_SURVEY = 1;
    public static final Integer APP_TYPE_BS5837_SURVEY = 2;

    /**
     * Two separate files, so a flag name that matches a constant's name never overwrites that
     * constant's value.
     */
    private static final String PREFERENCES_FILE = "treesurvey";
    private static final String FLAGS_FILE = "treesurvey_flags";

    /**
     * Each constant's name() is its storage key, so renaming a constant leaves values stored under
     * the old name unread and reads fall back to the default.
     */
    public enum Preferences {
        APP_TYPE(Integer.class, null),
        ASSET_TYPE_REMOTE_SYNC_TIME(Long.class, 0L),
        AUTHENTICAN_TOKEN(String.class, null),
        FONT_SIZE(Integer.class, 0),
        INSPECTION_IN_PROGRESS(UUID.class, null),
        INSPECTION_LIST_LOCATION_WARNING(Date.class, null),
        INSPECTION_LIST_SORT_BY(String.class, null),
        INSPECTION_SELECTED(UUID.class, null),
        INSPECTION_TO_REPLICATE(UUID.class, null),
        JUST_LOGGED_IN(Boolean.class, false),
        MAP_BASE(String.class, null),
        MAP_GOOGLE_CONFIG(String.class, null),
        MAP_HIT_TOLERANCE(Integer.class, 5),
        MAP_HW_ACCELERATION(Boolean.class, true),
        MAP_ICON_SIZE(Integer.class, 2),
        MAP_ICON_SOLID(Boolean.class, true),
        MAP_LABEL_ALIGN(String.class, null),
        MAP_LABEL_FIELD(String.class, null),
        MAP_LOAD_ALL_BASE_LAYERS(Boolean.class, false),
        MAP_LOCATION_ON(Boolean.class, true),
        MAP_NATIONAL_GRID(Integer.class, GeometryUtil.EPSG_DEFAULT),
        MAP_OFFLINE(Boolean.class, false),
        MAP_OS_CONFIG(String.class, null),
        MAP_ROTATE(Boolean.class, false),
        MAP_RPA_COLOUR(String.class, null),
        MAP_SHOW_MEASUREMENTS(Boolean.class, false),
        MAP_SHOW_RPA(Boolean.class, true),
        MAP_SNAP_TOLERANCE(Integer.class, 10),
        MAP_TOOL_MENU(String.class, null),
        MAP_TOOL_SIZE(Integer.class, 1),
        MAP_WORK_DUE_DAYS(Integer.class, null),
        PERMISSION_DEVICE(Boolean.class, false),
        PERMISSION_LOCATION(Boolean.class, false),
        PERMISSION_MEASURE(Boolean.class, false),
        PERMISSION_TELEPHONE(Boolean.class, false),
        PHOTO_SIZE(Integer.class, null),
        QTRA_TARGET_VALUE(String.class, null),
        REQUEST_NEW_SURVEY_DATA_RESULT(Boolean.class, false),
        REQUEST_NEW_SURVEY_DATA_RESULT_VALUE(String.class, null),
        REQUEST_SURVEYOR_PROFILE_RESULT(Boolean.class, false),
        REQUEST_SURVEYOR_PROFILE_RESULT_VALUE(String.class, null),
        REQUEST_SURVEY_DATA_RESULT(Boolean.class, false),
        REQUEST_SURVEY_DATA_RESULT_VALUE(String.class, null),
        SELECTED_GEOMETRY_WKT(String.class, null),
        SERVER_DOMAIN(String.class, ConnectionManager.OTISS_SERVER_NAME),
        SERVER_PROTOCOL_VERSION(Integer.class, 19),
        /**
         * Null until a version check succeeds, when RequestVersionThread stores
         * System.currentTimeMillis() here.
         */
        SERVER_REQUEST_TIMESTAMP(Long.class, null),
        SERVER_REQUIRES_UPGRADE(Boolean.class, false),
        SERVER_UPGRADE_MESSAGE(String.class, null),
        SERVER_USER_MESSAGE(String.class, null),
        SETTINGS_SHOW_LOGOUT(Boolean.class, false),
        SUBTYPE_SHOW_FULL(Boolean.class, false),
        SUBTYPE_SORT_ORDER(String.class, "C"),
        SURVEY_IN_PROGRESS(UUID.class, null),
        SYNC_DEVICE_RESULT(Boolean.class, false),
        SYNC_DEVICE_RESULT_VALUE(String.class, null),
        SYNC_DEVICE_SENT_MESSAGE(String.class, ""),
        SYNC_OPTIMISE_DATA(Boolean.class, true),
        WEB_VIEW_HW_ACCEL_CRASH_FLAG(Boolean.class, false);

        /**
         * Picks the getter and putter used for this key; a type not matched in the switches is
         * handled as a string.
         */
        private final Class<?> type;
        private final Object defaultValue;

        Preferences(Class<?> type, Object defaultValue) {
            this.type = type;
            this.defaultValue = defaultValue;
        }

        public Object getDefaultValue() {
            return defaultValue;
        }
    }

    /**
     * Context.getSharedPreferences returns the same instance for a file name within a process, so
     * fetching it on each call does not reload the file.
     */
    private static SharedPreferences getStore(Context ctx) {
        return ctx.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }

    /**
     * The default is returned only for an absent key; a stored value, even one equal to the
     * default, is read back, so the fallback arguments passed to the getters below are never used.
     */
    public static Object getPreference(Preferences preference, Context ctx) {
        SharedPreferences store = getStore(ctx);
        String key = preference.name();
        if (!store.contains(key)) {
            return preference.getDefaultValue();
        }
        if (preference.type == UUID.class) {
            return StringUtils.toUUID(store.getString(key, null));
        } else if (preference.type == Date.class) {
            // Rebuilt from stored milliseconds, e.g. a stored 86400000 gives one day after the
            // epoch start.
            return new Date(store.getLong(key, 0L));
        } else if (preference.type == Boolean.class) {
            return store.getBoolean(key, false);
        } else if (preference.type == Integer.class) {
            return store.getInt(key, 0);
        } else if (preference.type == Long.class) {
            return store.getLong(key, 0L);
        }
        return store.getString(key, null);
    }

    /**
     * Storing null removes the value, so the next read gives the default.
     */
    public static void storePreference(Preferences preference, Object value, Context ctx) {
        // One editor per call, and every branch below writes only this key before the single
        // apply.
        SharedPreferences.Editor editor = getStore(ctx).edit();
        String key = preference.name();
        if (value == null) {
            editor.remove(key);
        } else if (preference.type == Date.class) {
            editor.putLong(key, ((Date) value).getTime());
        } else if (preference.type == Boolean.class) {
            editor.putBoolean(key, (Boolean) value);
        } else if (preference.type == Integer.class) {
            editor.putInt(key, (Integer) value);
        } else if (preference.type == Long.class) {
            // Each cast assumes the constant's type: storing the Integer 5 under
            // ASSET_TYPE_REMOTE_SYNC_TIME, a Long constant, throws ClassCastException here rather
            // than storing it.
            editor.putLong(key, (Long) value);
        } else {
            // UUID and String constants end up here; a UUID is written through toString and read
            // back by getPreference through StringUtils.toUUID.
            editor.putString(key, value.toString());
        }
        // apply changes the in-memory values at once and writes the file in the background, so a
        // read straight after this call already sees the new value.
        editor.apply();
    }

    /**
     * Reads a result handed over by a worker thread, once.
     */
    public static Object getAndRemovePreference(Preferences preference, Context ctx) {
        // For an absent key this returns the constant's default, and the removal that follows then
        // changes nothing.
        Object value = getPreference(preference, ctx);
        removePreference(preference, ctx);
        return value;
    }

    public static void removePreference(Preferences preference, Context ctx) {
        storePreference(preference, null, ctx);
    }

    /**
     * A flag that was never stored reads as false.
     */
    public static Boolean getFlag(String name, Context ctx) {
        return ctx.getSharedPreferences(FLAGS_FILE, Context.MODE_PRIVATE).getBoolean(name, false);
    }

    /**
     * Written with apply, like the preferences, so the in-memory value is visible at once.
     */
    public static void storeFlag(String name, boolean value, Context ctx) {
        ctx.getSharedPreferences(FLAGS_FILE, Context.MODE_PRIVATE).edit().putBoolean(name, value).apply();
    }
}
