/*
 * Downloads one map file for each queued intent on the IntentService worker thread, one after
 * another, streaming the URL into a temporary ".downloading" file and then renaming it over the
 * target path. Progress goes to a notification and to OpenLayersOfflineInterface messages, and
 * static counters record successes and failures. onCancelIntent sets a static flag when its id
 * matches the current notification, and the read loop then throws to abort. An ".mbtiles" result
 * is opened as a tile database and read from, and the file is discarded if that fails. A finally
 * block closes the streams and deletes the temporary file and any target not marked complete, then
 * after a two-second pause a toast and the same notification report the outcome.
 */
package uk.co.dravevio.android.treesurvey.presentation.map;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.io.FileUtils;

import uk.co.dravevio.android.treesurvey.database.MbTilesDatabase;
import uk.co.dravevio.android.treesurvey.database.MbTilesDatabasePool;
import uk.co.dravevio.android.treesurvey.presentation.survey.DownloadedSurveys;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.utils.NumberUtils;

public class FileDownloadService extends IntentService 
 {
  /**
   * Channel settings for every notification posted here; the channel itself is only registered in
   * onCreate on Android O and later.
   */
  private final static String CHANNEL_ID           = "Downloads";
  private final static String CHANNEL_NAME         = "Downloads";
  private final static String CHANNEL_DESCRIPTION   = "Downloads";

  /**
   * Incremented before each download, so the first download uses id 2. The same value tags the
   * progress notification, the cancel action and the final update, and onCancelIntent compares
   * against it.
   */
  private static int notificationId = 1;

  /**
   * Public counters: downloadCount rises only after a stored and validated file, downloadFailures
   * in each catch of onHandleIntent; an error in the cleanup block changes neither.
   */
  public  static int downloadCount = 0;
  public  static int downloadFailures = 0;

  /**
   * Intent extra keys; NAME, URL and FILENAME are required, and a FILE_SIZE of 0 (also the
   * default) means the size is unknown and the progress bar is indeterminate.
   */
  public static final String PARAM_NAME          = "NAME";
  public static final String PARAM_URL           = "URL";
  public static final String PARAM_FILENAME      = "FILENAME";
  public static final String PARAM_FILE_SIZE     = "FILE_SIZE";
  public static final String PARAM_NOTIFICATION_ID  = "NOTIFICATION_ID";

  /**
   * Cleared at the start of each download and read after every chunk written, so a cancel takes
   * effect at the next read.
   */
  private static boolean userAbortDownload = false;

  //---------------------------------------------------------------------------

  public FileDownloadService()
   {
    super("FileDownload");
   }

  //---------------------------------------------------------------------------

  @Override
  public void onCreate()
   {
    super.onCreate();

    // Create the downloads notification channel
    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
     {
      int importance = NotificationManager.IMPORTANCE_DEFAULT;
      NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
      mChannel.setDescription(CHANNEL_DESCRIPTION);

      notificationManager.createNotificationChannel(mChannel);
     }    
   }
  
  //---------------------------------------------------------------------------

  public static void onCancelIntent (long notificationId)
   {
    // A cancel for an older notification is ignored: with the current id 3, a call with 2 leaves
    // the flag unchanged.
    if (notificationId == FileDownloadService.notificationId)
      userAbortDownload = true;
   }
  
  //---------------------------------------------------------------------------

  @Override
  protected void onHandleIntent(Intent intent) 
   {
    // A missing required extra returns before any notification is posted or counter changed.
    if (intent == null)
      return;

    String name        = intent.getStringExtra(PARAM_NAME);
    String url         = intent.getStringExtra(PARAM_URL);
    String filename    = intent.getStringExtra(PARAM_FILENAME);
    long   fileSize    = intent.getLongExtra(PARAM_FILE_SIZE, 0);

    if ( (url == null) || (filename == null) || (name == null) )
      return;

    Date startTime = new Date();
    String message = "Downloading maps for '" + name + "'";

    OpenLayersOfflineInterface.setFileDownloadMessage(message);

    // Reset the abort for every download
    userAbortDownload = false;

    notificationId = notificationId + 1;

    // Initiate this notification
    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
    int mapIconId = android.R.drawable.stat_sys_download;
    String toastMessage = "";
    long downloadedBytes = 0;
    // The 24-hour timeout is 24*60*60*1000 = 86,400,000 ms; indeterminate progress is chosen only
    // when fileSize is 0.
    builder.setContentTitle(message)
       .setContentText("")
       .setSmallIcon(mapIconId)
       .setCategory(NotificationCompat.CATEGORY_PROGRESS)
       .setTimeoutAfter(24 * 60 * 60 * 1000)
       .setAutoCancel(false)
       .setOngoing(true)
       .setOnlyAlertOnce(false)
       .setProgress(100, 0, fileSize == 0);  // Unknown if the fileSize is zero

    // Add 'Cancel' button, which stops the download
    Intent cancelIntent = new Intent(this, DownloadedSurveys.class);
    // Intent equality ignores extras, so a per-id action keeps each download's cancel
    // PendingIntent distinct even though all use request code 0.
    cancelIntent.setAction("CANCEL"+notificationId);
    cancelIntent.putExtra(PARAM_NOTIFICATION_ID, notificationId);

    TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
    stackBuilder.addNextIntentWithParentStack(cancelIntent);

    PendingIntent cancelPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    builder.addAction(android.R.drawable.ic_menu_close_clear_cancel, getString(android.R.string.cancel), cancelPendingIntent);

    notificationManager.notify(notificationId, builder.build());

    String path = filename;
    // Data is written to this temporary file, so the target path holds only a completed download
    // or an earlier copy.
    String tempPath = path + ".downloading";


    File objectFile = new File(path);
    File objectTempFile = new File(tempPath);
    URL fileURL = null;
    HttpURLConnection connection = null;
    InputStream input = null;
    FileOutputStream output = null;
    String errorMessage = null;
    boolean downloadComplete = false;

    try 
     {
      objectFile.getParentFile().mkdirs();
      byte[] buffer = new byte[16384];

      int readCount;
      fileURL = new URL(url);

      if (url.startsWith("https"))
        connection = (HttpsURLConnection)fileURL.openConnection();
      else
        connection = (HttpURLConnection)fileURL.openConnection();

      connection.setRequestMethod("GET");
      connection.connect();

      // HttpURLConnection reports an HTTP 404 here as a FileNotFoundException naming the URL,
      // which the catch below tells apart from a local file error.
      input = connection.getInputStream();
      output = new FileOutputStream(objectTempFile);

      // Last percentage shown in the notification
      int lastPercent = 0;
      while (true)
       {
        readCount = input.read(buffer, 0, buffer.length);
        if (readCount < 0 )
          break;

        output.write(buffer, 0, readCount);
        downloadedBytes += readCount;

        if (fileSize > 0)
         {
          // Computed in long arithmetic, so 100 * downloadedBytes does not overflow for large
          // files; e.g. 5,000,000 of 20,000,000 bytes gives 25. A body larger than fileSize yields
          // values above 100.
          int percentComplete = (int)(100 * downloadedBytes / fileSize);
          // Posting only when the whole percent rises limits the notification to about 100 updates
          // per download.
          if (percentComplete > lastPercent)
           {
            // Show this notification
            builder.setOngoing(true)
                     .setContentTitle(message)
                     .setContentText(percentComplete + "%")
                     .setOnlyAlertOnce(true)
                     .setProgress(100, percentComplete, false);

            notificationManager.notify(notificationId, builder.build());

            toastMessage = "Downloading maps for '" + name + "' " + percentComplete + "% complete.";
            OpenLayersOfflineInterface.setFileDownloadMessage(toastMessage);
            lastPercent = percentComplete;
           }
         }

       // Check for user abort request
       if (userAbortDownload == true)
         throw new TreeSurveyException("User stopped the download.");
      }

     // Replace any previous copy with the completed download
     if (objectFile.exists())
       objectFile.delete();
     // The old copy is deleted only after the whole body has been read.
     objectTempFile.renameTo(objectFile);

     // Rounded up to whole minutes: 61 seconds gives ceil(1.0167) = 2, and under a minute gives 1
     // unless no time elapsed.
     int minutes = (int)Math.ceil((new Date().getTime() - startTime.getTime()) / 60000.0);
     message = "Download Complete";
     toastMessage = String.format("Downloaded map (%s) for '%s' in %d minutes.",
                                  NumberUtils.readableFileSize(objectFile.length()), name, minutes);

     if (filename.endsWith("mbtiles"))
      {
       try
        {
         MbTilesDatabase database = MbTilesDatabasePool.getDatabase(this, objectFile);
         toastMessage = String.format("Downloaded %d tiles (%s) for '%s' in %d minutes.",
                                      database.countTiles(), NumberUtils.readableFileSize(objectFile.length()), name, minutes);

         // Confirm that a tile can be read from the database
         database.getTileAsBytes("0", "0", "0");
        }
       catch (SQLiteDatabaseCorruptException e)
        {
         File corruptFile = new File(filename + ".corrupt");
         if (corruptFile.exists())
           corruptFile.delete();

         // Show the start of the downloaded content, which may hold a server error
         String fileContent;
         try
          {
           // The renamed file still exists here; the finally block deletes it because
           // downloadComplete stays false.
           fileContent = FileUtils.readFileToString(objectFile, Charset.defaultCharset());
           if (fileContent == null)
             fileContent = "No error message found.";
           else if (fileContent.length() > 500)
             fileContent = fileContent.substring(0, 500);
          }
         catch (Exception ex)
          {
           fileContent = ex.getMessage();
          }

         throw new TreeSurveyException("Downloaded file is not a tile database. Error: " + fileContent);
        }
       catch (Exception e)
        {
         File corruptFile = new File(filename + ".corrupt");
         if (corruptFile.exists())
           corruptFile.delete();

         // Rethrown to the outer catches, which set errorMessage; the renamed file is removed in
         // the finally block.
         throw e;
        }
      }

     downloadCount++;
     Log.i("FileDownload", "STORED: , URL=" + url + ", file=" + filename + ", count=" + downloadCount);

     // The only place this is set, so any exception above leaves the target to be deleted.
     downloadComplete = true;
    } 
   catch (SocketException e) 
    {
     downloadFailures++;
     Log.e("FileDownload", "SocketException, " + e.getMessage() + ", URL=" + url);
     errorMessage = "Could not contact the file server.";
    } 
   catch(FileNotFoundException e) 
    {
     downloadFailures++;
     Log.e("FileDownload", "FileNotFoundException, " + e.getMessage() + ", URL=" + url);
     // Opening the temporary file fails with a message holding its path, which starts with
     // filename; the part from "(" onward carries the system's reason.
     if (e.getMessage().contains(filename))
      {
       int indexOf = e.getMessage().indexOf("(");
       errorMessage = indexOf >= 0
                        ? "Internal Storage may be full - " + e.getMessage().substring(indexOf)
                        : "Internal Storage may be full.";
      }
     else
       errorMessage = "Error: File not found. Or maybe the download was too large - try lower zoom or smaller area.";
    } 
   catch(UnknownHostException e) 
    {
     downloadFailures++;
     // UnknownHostException, SocketException and FileNotFoundException are IOException subclasses,
     // so their catches must stay ahead of the IOException one.
     Log.e("FileDownload", "IOException, " + e.getMessage() + ", URL=" + url);
     errorMessage = "Could not contact the file server.";
    } 
   catch(IOException e) 
    {
     downloadFailures++;
     Log.e("FileDownload", "IOException, " + e.getMessage() + ", URL=" + url);
     errorMessage = e.getMessage();
    } 
   catch (Exception e)
    {
     e.printStackTrace();
     downloadFailures++;
     Log.e("FileDownload", "Exception, " + e.getMessage() + ", URL=" + url);
     errorMessage = e.getMessage();
    }
   finally
    {
     try
      {
       // Streams are closed before the temporary file is deleted; after a successful rename that
       // file no longer exists.
       if (input != null)
         input.close();

       if (output != null)
         output.close();

       if (objectTempFile.exists())
         objectTempFile.delete();

       // Remove a partial or invalid download
       if (!downloadComplete && objectFile.exists())
         objectFile.delete();
      }
     catch (Exception e)
      {
       e.printStackTrace();
       // A cleanup error replaces any earlier message, even after a successful download, which
       // also keeps the final notification from auto-cancelling.
       errorMessage = e.getMessage();
       Log.e("FileDownload", "Finally Exception - " + e.getMessage());
      }
    }

    // Pause for 2 seconds before the final update
    try 
     {
      // The worker thread sleeps, so the next queued download starts two seconds later.
      Thread.sleep(2*1000);
     } 
    catch (InterruptedException e) 
     {
      e.printStackTrace();
     }

    // Update the final notification
    if (errorMessage != null)
      toastMessage = errorMessage;
 
    Toast.makeText(this, toastMessage, Toast.LENGTH_LONG).show();
      
    OpenLayersOfflineInterface.setFileDownloadMessage(toastMessage);

    int iconId = android.R.drawable.stat_sys_download_done;
    // A failure notification stays until the user dismisses it; a success one clears when tapped.
    boolean autoCancel = errorMessage == null ? true : false;
    builder.setContentTitle(message)
           .setContentText(toastMessage)
           .setAutoCancel(autoCancel)
           .setOngoing(false)
           .setOnlyAlertOnce(false)
           .setProgress(0, 0, false)
           .setSmallIcon(iconId);

    // Open the downloaded surveys when the notification is tapped
    Intent resultIntent = new Intent(this, DownloadedSurveys.class);

    stackBuilder = TaskStackBuilder.create(this);
    stackBuilder.addNextIntentWithParentStack(resultIntent);
    
    // This intent has no action, so every download's final notification shares and updates one
    // PendingIntent.
    PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    builder.setContentIntent(resultPendingIntent);

    notificationManager.notify(notificationId, builder.build());
   }

  //---------------------------------------------------------------------------

  @Override
  public void onDestroy()
   {
    super.onDestroy();
   }

  //---------------------------------------------------------------------------

  @Override
  public IBinder onBind(Intent intent)
   {
    // Returning null means clients cannot bind; the service runs only through started intents.
    return null;
   }

  //---------------------------------------------------------------------------
  //---------------------------------------------------------------------------
 }
