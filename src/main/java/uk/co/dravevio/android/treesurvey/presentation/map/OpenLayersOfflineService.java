/*
 * Downloads one file per request intent from a URL to a local path, with IntentService running the
 * requests one after another on its worker thread. Results live in static fields that outlive any
 * service instance: counters and the last error message for other code to read, and error flags
 * that make later requests skip the network for a while after a storage, unknown-host or
 * connection failure. A complete download clears those flags, and reset() clears everything before
 * a new batch. Partly written files are deleted when a download fails.
 */
package uk.co.dravevio.android.treesurvey.presentation.map;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;

public class OpenLayersOfflineService extends IntentService {

    // Intent extra keys for the download request
    public static final String PARAM_FILENAME = "FILENAME";
    public static final String PARAM_URL = "URL";
    /**
     * Set only by the failure handlers, so it keeps the last storage or network message until
     * reset().
     */
    public static String ioError = null;
    /**
     * Sent as the User-Agent header with every request when non-null.
     */
    public static String userAgent = null;
    public static int downloadCount = 0;
    public static int downloadFailures = 0;
    /**
     * One buffer serves all requests because onHandleIntent calls run one at a time on the worker
     * thread.
     */
    private static final byte[] buffer = new byte[10000];   // Buffer we will use to store the downloaded data in as it comes in
    /**
     * Time of the most recent error that suppresses further requests; null means no suppression
     * window is open.
     */
    private static Date lastErrorTimestamp = null;
    private static boolean sdCardFull = false;
    private static boolean unknownHost = false;
    private static String timedoutURL = null;
    /**
     * Clears every counter, message and flag, so the next batch starts with zero counts and no
     * suppression window.
     */
    public static void reset() {
        ioError = null;
        downloadCount = 0;
        downloadFailures = 0;
        lastErrorTimestamp = null;
        timedoutURL = null;
        sdCardFull = false;
        unknownHost = false;
    }

    /**
     * An error at time T skips matching requests until T+30,000 ms, so a request 20 s later is
     * skipped and one 31 s later is tried.
     */
    private final long LAST_ERROR_TIMEOUT = 30 * 1000;   // In milliseconds

    public OpenLayersOfflineService() {
        super("OfflineService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(final Intent intent) {

        if (intent != null) {
            final String url = intent.getStringExtra(PARAM_URL);
            final String filename = intent.getStringExtra(PARAM_FILENAME);

            File possibleBrokenFile = null;
            FileOutputStream outputStream = null;
            InputStream inputStream = null;
            try {
                // Skip calling the web server if a recent error makes this download likely to fail
                Date now = new Date();
                // Checked in order: an unknown host blocks every request, and a network failure
                // blocks URLs whose characters 10 to 29 match the same positions of the failed
                // URL. A full store also blocks every request. URLs under 30 characters never
                // match the failed one.
                if (lastErrorTimestamp != null && (now.getTime() - lastErrorTimestamp.getTime()) < LAST_ERROR_TIMEOUT) {
                    if (unknownHost) {
                        Log.e("OfflineService", "Skipping due to previous unknownHost error, URL=" + url);
                        return;
                    } else if (timedoutURL != null && url.length() >= 30 && timedoutURL.indexOf(url.substring(10, 30)) == 10) {
                        // Last failing URL was for the same server
                        Log.e("OfflineService", "Skipping due to previous errors, URL=" + url);
                        return;
                    } else if (sdCardFull) {
                        Log.e("OfflineService", "Skipping due to previous sdCardFull error, URL=" + url);
                        return;
                    }
                }

                // Kept so the finally block can delete a partial file; it stays set until the copy
                // loop finishes.
                possibleBrokenFile = new File(filename);
                possibleBrokenFile.getParentFile().mkdirs();
                final URL myURL = new URL(url);
                HttpURLConnection urlConnection = null;
                // Both branches yield an HttpURLConnection, since HttpsURLConnection is its
                // subclass.
                if (url.startsWith("https")) {
                    urlConnection = (HttpsURLConnection) myURL.openConnection();
                } else {
                    urlConnection = (HttpURLConnection) myURL.openConnection();
                }
                urlConnection.setRequestMethod("GET");
                if (userAgent != null) urlConnection.setRequestProperty("User-Agent", userAgent);
                // Opening the input stream sends the request; an HTTP error status is raised here
                // as an IOException, and a 404 as FileNotFoundException.
                inputStream = urlConnection.getInputStream();
                outputStream = new FileOutputStream(filename);
                // Copies until read returns -1, writing only the bytes each read actually filled.
                while (true) {
                    final int read = inputStream.read(buffer, 0, buffer.length);
                    if (read < 0)
                        break;
                    outputStream.write(buffer, 0, read);
                }
                downloadCount++;
                // Clearing it stops the finally block from deleting the finished file.
                possibleBrokenFile = null;
                // A complete download shows the network and storage work again, so every flag and
                // the window are cleared.
                sdCardFull = false;
                unknownHost = false;
                timedoutURL = null;
                lastErrorTimestamp = null;
            } catch (SocketException ex) {
                // Marks this URL's server as failing and opens the window; ioError is left
                // unchanged.
                Log.e("OfflineService", "SocketException, " + ex.getMessage() + ", URL=" + url);
                downloadFailures++;
                timedoutURL = url;
                lastErrorTimestamp = new Date();
            } catch (FileNotFoundException ex) {
                Log.e("OfflineService", "FileNotFoundException, " + ex.getMessage() + ", URL=" + url);
                downloadFailures++;
                // A message naming the local file means the output could not be created, so
                // storage is treated as full; otherwise, as with a missing remote file, only the
                // failure count changes.
                if (ex.getMessage().contains(filename)) {
                    // Keeps the text from the first '(' onward, the reason part of the message.
                    final int i = ex.getMessage().indexOf("(");
                    if (i >= 0)
                        ioError = "Internal Storage may be full - " + ex.getMessage().substring(i);
                    else
                        ioError = "Internal Storage may be full.";
                    sdCardFull = true;
                    lastErrorTimestamp = new Date();
                }
            } catch (UnknownHostException ex) {
                Log.e("OfflineService", "IOException, " + ex.getMessage() + ", URL=" + url);
                downloadFailures++;
                if (!unknownHost) {         // Keep the error reported before the host became unknown
                    ioError = ex.getMessage();
                }
                unknownHost = true;
                timedoutURL = url;
                lastErrorTimestamp = new Date();
            } catch (IOException ex) {
                Log.e("OfflineService", "IOException, " + ex.getMessage() + ", URL=" + url);
                downloadFailures++;
                ioError = ex.getMessage();
                // A message naming the local file points to a write failure, treated as full
                // storage; any other I/O error marks the URL's server as failing. The message may
                // be null, hence the check.
                if (ex.getMessage() != null && ex.getMessage().contains(filename)) {
                    sdCardFull = true;
                    lastErrorTimestamp = new Date();
                } else {
                    timedoutURL = url;
                    lastErrorTimestamp = new Date();
                }
            } catch (Exception ex) {
                // Any other download failure
                ex.printStackTrace();
                // Counted, but no flag is set, so the next request is still attempted.
                downloadFailures++;
                Log.e("OfflineService", "Exception, " + ex.getMessage() + ", URL=" + url);
            } finally {
                try {
                    if (inputStream != null)
                        inputStream.close();
                    if (outputStream != null)
                        outputStream.close();
                    // Streams are closed before the file is deleted; the file is removed only when
                    // a download started but did not finish.
                    if (possibleBrokenFile != null && possibleBrokenFile.exists())
                        possibleBrokenFile.delete();        // Delete if unfinished image downloaded
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.e("OfflineService", "Finally Exception - " + ex.getMessage());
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
        // Used only through start intents; binding returns no interface.
        return null;
    }

}
