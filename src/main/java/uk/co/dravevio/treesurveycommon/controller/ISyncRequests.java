/*
 * Holds string keys for request parameters, the sync protocol version numbers and the server paths
 * for each remote request, all as constants. Fields declared in an interface are implicitly
 * public, static and final, so the modifiers written here add nothing, and any class can read them
 * or implement the interface to use them unqualified.
 */
package uk.co.dravevio.treesurveycommon.controller;

/**
 * Interface that collects keys and constants used when retrieving data from
 * the server.
 */
public interface ISyncRequests {
    //Parameter tags
    static final String SYSTEM = "system";
    static final String VERSION = "version";
    static final String EPSG = "epsg";
    static final String PROTOCOL = "protocol";
    static final String RESULT = "result";
    static final String REMOTE_ESTATE_DOCUMENTS = "documents";
    /**
     * Unlike the parameter keys above it, this is a path beginning with a slash rather than a
     * plain key name.
     */
    static final String REMOTE_MEDIA_FOLDER = "/estates/media";
    /**
     * Most request paths below already end with this suffix in their literal text.
     */
    static final String HTML_EXTENSION = ".html";

    /**
     * Marked deprecated, so each use draws a compiler warning; the key itself is still defined.
     */
    @Deprecated
    static final String TYPE = "type";

    static final String SURVEY_IDS = "surveyIds";

    static final String PRODUCT_CODE = "productCode";
    static final String MANUFACTURER = "manufacturer";
    static final String MODEL = "model";

    //Login
    static final String EMAIL = "email";
    static final String PASSWORD = "password";

    //Registration
    static final String FORENAME = "forename";
    static final String SURNAME = "surname";
    static final String TELEPHONE = "telephone";

    //Account
    static final String ACCOUNT_ID = "accountId";
    static final String AUTH_PROVIDER = "authProvider";
    static final String AUTH_TOKEN = "authToken";
    static final String AUTH_ID_TOKEN = "authIdToken";

    // Current User
    static final String ASSET_TYPE_SYNCTIME = "assetTypeSyncTime";
    static final String ACCOUNT_SYNCTIME = "AccountSyncTime";

    /* Sync Protocol version constants */
    static final int SYNC_PROTOCOL_V1  = 1;
    static final int SYNC_PROTOCOL_V2  = 2;
    static final int SYNC_PROTOCOL_V3  = 3;
    static final int SYNC_PROTOCOL_V4  = 4;
    static final int SYNC_PROTOCOL_V5  = 5;
    static final int SYNC_PROTOCOL_V6  = 6;
    static final int SYNC_PROTOCOL_V7  = 7;
    static final int SYNC_PROTOCOL_V8  = 8;
    static final int SYNC_PROTOCOL_V9  = 9;
    static final int SYNC_PROTOCOL_V10 = 10;
    static final int SYNC_PROTOCOL_V11 = 11;
    static final int SYNC_PROTOCOL_V12 = 12;
    static final int SYNC_PROTOCOL_V13 = 13;
    static final int SYNC_PROTOCOL_V14 = 14;
    static final int SYNC_PROTOCOL_V15 = 15;
    static final int SYNC_PROTOCOL_V16 = 16;
    static final int SYNC_PROTOCOL_V17 = 17;
    static final int SYNC_PROTOCOL_V18 = 18;
    static final int SYNC_PROTOCOL_V19 = 19;

    /**
     * Points at the highest version; a new protocol version needs its own constant and this alias
     * moved to it.
     */
    static final int SYNC_PROTOCOL_CURRENT = SYNC_PROTOCOL_V19;

    static final String SYNC_PROTOCOL_V1_VERSION = "1.3.x";


    //Remote method names
    static final String REQUEST_SURVEYOR_PROFILE = "/sync/requestsurveyorprofile.html";

    static final String REQUEST_SURVEY_LIST = "/sync/requestsurveylist.html";

    static final String REQUEST_LOGIN = "/sync/login.html";

    static final String REQUEST_REGISTER = "/sync/register.html";

    /**
     * Has no .html suffix, unlike most request paths here.
     */
    static final String REQUEST_CREATE_CLIENT = "/sync/createClient";

    static final String REQUEST_SYNC_DEVICE = "/sync/requestsyncdevice.html";

    static final String REQUEST_VERSION_CHECK = "/sync/versionCheck.html";

    /**
     * Like SYNC_ROOT it ends with a separator, so text appended directly becomes a new path
     * segment.
     */
    static final String SYNC_MAPLAYER = "/sync/maplayer/";

    static final String SYNC_ROOT = "/sync/";

    static final String REQUEST_SURVEYS_DOWNLOAD = "/sync/requestsurveysdownload.html";

    static final String REQUEST_BS5837_SURVEY_LIST = "/sync/requestbs5837surveylist.html";

    static final String REQUEST_ACCOUNT_DELETE = "/sync/accountDelete.html";

    //Path separator for remote paths
    public static final String webSeparator = "/";
}
