/*
 * Downloads one map tile per queued intent over HTTP or HTTPS and writes the bytes into an MBTiles
 * database from MbTilesDatabasePool, keyed by the zoom, column and row extras. Static fields hold
 * state shared across intents: counters and the last error message, which other code can read, and
 * a back-off record of the last failure. After an unknown host, socket or I/O error,
 * onHandleIntent can skip requests for 30 seconds. reset clears all of this state, and a
 * successful download clears the back-off state.
 */
package uk.co.dravevio.android.treesurvey.presentation.map;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;

import uk.co.dravevio.android.treesurvey.database.MbTilesDatabase;
import uk.co.dravevio.android.treesurvey.database.MbTilesDatabasePool;

/**
 * An {@link IntentService} subclass that downloads map tiles on a separate
 * handler thread and stores them in an MBTiles database.
 */
public class MbTileDownloadService extends IntentService {
    /**
     * Intent extra keys; every value, including zoom, column and row, is read as a string.
     */
    public static final String PARAM_URL = "URL";
    public static final String PARAM_FOLDER_NAME = "FOLDER_NAME";
    public static final String PARAM_DATABASE_NAME = "DATABASE_NAME";
    public static final String PARAM_ROW = "ROW";
    public static final String PARAM_COLUMN = "COLUMN";
    public static final String PARAM_ZOOM = "ZOOM";
    /**
     * Message of the most recent I/O failure; during a run of unknown-host errors only the first
     * message is kept.
     */
    public static String ioError;
    public static int downloadCount;
    public static int downloadFailures;
    public static String userAgent;
    /**
     * Back-off window in milliseconds: 30 * 1000 = 30 seconds after the last recorded error.
     */
    final private long LAST_ERROR_TIMEOUT = 30*1000;
    /**
     * Back-off state; it is set in the catch blocks and cleared by a successful download or by
     * reset, and being static it outlives each intent.
     */
    static private Date lastErrorTimestamp;
    static private String timedoutURL;
    static private boolean sdCardFull;
    static private boolean unknownHost;
    /**
     * Read buffer reused by every download; it only stages chunks, while the whole tile builds up
     * in the ByteArrayOutputStream.
     */
    private static final byte[] buffer = new byte[10000];

    public MbTileDownloadService() {
        // Name given to the IntentService worker thread.
        super("OfflineService");
    }

    static public void reset() {
        ioError = null;
        downloadCount = 0;
        downloadFailures = 0;
        lastErrorTimestamp = null;
        timedoutURL = null;
        sdCardFull = false;
        unknownHost = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            String url = intent.getStringExtra(PARAM_URL);
            String folderName = intent.getStringExtra(PARAM_FOLDER_NAME);
            String databaseName = intent.getStringExtra(PARAM_DATABASE_NAME);
            String zoom = intent.getStringExtra(PARAM_ZOOM);
            String column = intent.getStringExtra(PARAM_COLUMN);
            String row = intent.getStringExtra(PARAM_ROW);

            InputStream input = null;
            ByteArrayOutputStream output = null;
            try {
                Date currentTimestamp = new Date();
                // Skip downloads while a recent error is still within the timeout
                if (lastErrorTimestamp != null) {
                    // Inside the window the checks run in order, so the unknown-host flag wins; if
                    // none of them matches, the download still goes ahead.
                    if ((currentTimestamp.getTime() - lastErrorTimestamp.getTime()) < LAST_ERROR_TIMEOUT) {
                        if (unknownHost) {
                            Log.e("OfflineService", "Skipping due to previous unknownHost error, URL=" + url);
                            return;
                        } else if (timedoutURL != null && timedoutURL.indexOf(url.substring(10,30)) == 10) {
                            // Reached when characters 10 to 29 of this URL first occur at index 10
                            // of the last failed URL, meaning both URLs match over that span.
                            Log.e("OfflineService", "Skipping due to previous errors, URL=" + url);
                            return;
                        } else if (sdCardFull) {
                            Log.e("OfflineService", "Skipping due to previous sdCardFull error, URL=" + url);
                            return;
                        }
                    }
                }
                URL u = new URL(url);
                HttpURLConnection http;
                // An https URL is cast to HttpsURLConnection, but both branches are then used
                // through the HttpURLConnection type.
                if (url.startsWith("https"))
                    http = (HttpsURLConnection) u.openConnection();
                else
                    http = (HttpURLConnection) u.openConnection();
                http.setRequestMethod("GET");
                if (userAgent != null) {
                    http.setRequestProperty("User-Agent", userAgent);
                }
                input = http.getInputStream();
                output = new ByteArrayOutputStream();
                int read;
                // read returns -1 at the end of the stream, which ends the loop; a 0-byte read
                // simply loops again.
                while ((read = input.read(buffer, 0, buffer.length)) >= 0) {
                    output.write(buffer, 0, read);
                }
                output.flush();
                byte[] data = output.toByteArray();
                // The counter is incremented once the bytes arrive and before the write, so it
                // also counts a tile that is dropped because no database came back.
                downloadCount++;
                MbTilesDatabase db = MbTilesDatabasePool.getDatabase(this,folderName, databaseName, true);
                if (db != null) {
                    db.writeTile(zoom, column, row, data);
                }
                // Success clears all back-off state, so later intents are not skipped because of
                // older errors.
                sdCardFull = false;
                unknownHost = false;
                timedoutURL = null;
                lastErrorTimestamp = null;
            } catch(SocketException e) {
                ++downloadFailures;
                Log.e("OfflineService", "SocketException, " + e.getMessage() + ", URL=" + url);
                timedoutURL = url;
                lastErrorTimestamp = new Date();
            } catch(FileNotFoundException e) {
                ++downloadFailures;
                Log.e("OfflineService", "FileNotFoundException, " + e.getMessage() + ", URL=" + url);
            } catch(UnknownHostException e) {
                ++downloadFailures;
                Log.e("OfflineService","IOException, " + e.getMessage() + ", URL=" + url);
                // Keeps the first message of a run of unknown-host errors, since the flag stays
                // true until a success or reset.
                if (!unknownHost) {
                    ioError = e.getMessage();
                }
                unknownHost = true;
                timedoutURL = url;
                lastErrorTimestamp = new Date();
            } catch(IOException e) {
                ++downloadFailures;
                Log.e("OfflineService","IOException, " + e.getMessage() + ", URL=" + url);
                ioError = e.getMessage();
                timedoutURL = url;
                lastErrorTimestamp = new Date();
            } catch(Exception e) {
                e.printStackTrace();
                // Any other failure is counted and logged only; it starts no back-off.
                ++downloadFailures;
                Log.e("OfflineService","Exception, " + e.getMessage() + ", URL=" + url);
            } finally {
                // Both streams are closed whatever happened; a failure while closing is only
                // logged.
                try {
                    if (input != null) input.close();
                    if (output != null) output.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("OfflineService", "Finally Exception - " + e.getMessage());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
