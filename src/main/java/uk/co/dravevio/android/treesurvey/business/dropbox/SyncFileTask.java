/*
 * Reconciles one media file between local app storage and a Dropbox path on a background thread,
 * choosing whether to upload, download, delete remotely or do nothing. doInBackground works out
 * the local and remote paths and reads the Dropbox metadata. It then compares existence, the
 * deleted flag, the client-modified date and the size to set flags, and performs at most one
 * transfer. Failures are stored in mException rather than thrown, and onPostExecute on the UI
 * thread passes them to the callback's onError, otherwise calling onSyncComplete. isValidImage
 * lets an upload of a corrupt local image be replaced by a re-download.
 */
package uk.co.dravevio.android.treesurvey.business.dropbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.dropbox.core.ServerException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.GetMetadataErrorException;
import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.files.WriteMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.Date;

import org.apache.commons.io.input.CountingInputStream;

import uk.co.dravevio.android.treesurvey.utils.StorageUtil;
import uk.co.dravevio.treesurveycommon.database.beans.MediaFile;
import uk.co.dravevio.treesurveycommon.database.beans.MediaFileCategory;
import uk.co.dravevio.treesurveycommon.database.beans.Site;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;

import static uk.co.dravevio.android.treesurvey.utils.Logger.LogLevel.ERROR;
import static uk.co.dravevio.android.treesurvey.utils.Logger.LogLevel.INFO;
import static uk.co.dravevio.android.treesurvey.utils.Logger.logMessage;

public class SyncFileTask extends AsyncTask<MediaFile, Void, MediaFile> {

    private final Context mContext;
    private final DbxClientV2 mDbxClient;
    private final Site site;
    private final Callback mCallback;
    /**
     * Set by doInBackground and read by onPostExecute to pick the callback; it is reset to null at
     * the start of doInBackground.
     */
    private Exception mException;
    /**
     * Returned by isValidImage when a JPEG lacks the FF D9 end marker, so this case can be told
     * apart from decode failures.
     */
    public final String NO_JPEG_END_TAG = "NO JPEG END TAG";

    public interface Callback {
        void onSyncComplete(MediaFile mediaFile);
        void onError(MediaFile mediaFile, Exception e);
    }

    public SyncFileTask(Context context, DbxClientV2 dbxClient, Site site, Callback callback) {
        mContext = context;
        mDbxClient = dbxClient;
        this.site = site;
        mCallback = callback;
    }

    @Override
    protected MediaFile doInBackground(MediaFile... mediaFiles) {
        mException = null;
        boolean download = false;
        boolean upload = false;
        boolean deleteAtDropbox = false;
        boolean dropboxFileExists = false;
        boolean testData = false;
        Date localFileDate = null;

        // Only the first argument is synced. A null first argument is returned unchanged, and with
        // no exception set onPostExecute calls onSyncComplete with null.
        MediaFile mediaFile = mediaFiles[0];
        if (mediaFile == null) return mediaFile;
        final File dir = StorageUtil.getMediaStorage(mContext, mediaFile.getLocalFolder(site));
        // The folder is created up front so that a later FileOutputStream for a download can
        // create the file inside it.
        dir.mkdirs();
        final File localFile = StorageUtil.getMediaStorage(mContext, mediaFile.getLocalFilename(site));
        final String localFilename = localFile.getAbsolutePath();
        String remoteFilename = "/estates/media"+mediaFile.getServerFilename(site.getEstate());
        // Files created in the same year as MediaFile.DEBUG_CREATED_DATE map to a fixed test path
        // keyed only by extension, so all such files share one remote file.
        if (MediaFile.DEBUG_CREATED_DATE.getYear()==mediaFile.getCreatedDate().getYear()) {
            remoteFilename = "/testdata/test." + mediaFile.getFileExtension();
            testData = true;
        }
        if (localFile==null || localFilename==null || remoteFilename==null) return mediaFile;
        // Remote metadata is fetched when a local copy exists, or when a missing local copy may be
        // downloaded: not deleted, not category Z and an image filename. Otherwise the final else
        // only logs.
        if (localFile.exists() ||
                (!mediaFile.isDeleted() && mediaFile.getCategory()!=MediaFileCategory.Z && mediaFile.isImageFilename())) {
            FileMetadata metadata;
            try {
                Metadata dropboxMetadata = mDbxClient.files().getMetadata(remoteFilename);
                // A folder or other non-file metadata is treated like an absent remote file, and
                // dropboxFileExists stays false.
                if (dropboxMetadata != null && dropboxMetadata instanceof FileMetadata) {
                    dropboxFileExists = true;
                    metadata = (FileMetadata) dropboxMetadata;
                } else {
                    metadata = null;
                }
            } catch (GetMetadataErrorException e) {
                // A "not_found" message means the remote file is absent and the sync goes on; any
                // other metadata error ends the task with mException set.
                if(e.getMessage()!=null && e.getMessage().contains("not_found"))
                    metadata = null;
                else {
                    mException = e;
                    logMessage(ERROR, this, "Sync exception: " + e.getMessage());
                    return mediaFile;
                }
            } catch (ServerException e) {
                mException = new TreeSurveyException("Dropbox server exception on getMetadata");
                logMessage(ERROR, this, "Sync exception: " + e.getClass().getName());
                return mediaFile;
            } catch (Exception e) {
                mException = e;
                logMessage(ERROR, this, "Sync exception: "+e.getClass().getName());
                return mediaFile;
            }
            // An empty local file is deleted first, so the checks below treat it as missing and
            // download it if a remote copy exists.
            if (localFile.exists() && localFile.length()==0)
                localFile.delete();
            localFileDate = null;
            if (localFile.exists()) {
                long dateLong = localFile.lastModified();
                localFileDate = new Date(dateLong);
            }
            // The branches are ordered. The date checks further down are reached only when both
            // files exist and metadata is non-null, so localFileDate is non-null there.
            if (!localFile.exists() && metadata==null) {
                logMessage(INFO, this, "Sync: no files - nothing to do.");
            } else if (mediaFile.isDeleted()) {
                if (localFile.exists()) {
                    logMessage(INFO, this, "Sync: mediaFile is deleted - delete local file: "+remoteFilename);
                    localFile.delete();
                }
                if (dropboxFileExists) {
                    logMessage(INFO, this, "Sync: mediaFile is deleted - delete on remote server: "+remoteFilename);
                    deleteAtDropbox = true;
                }
            } else if (localFile.exists() && metadata==null) {
                logMessage(INFO, this, "Sync: no remote file - upload to remote server: "+remoteFilename);
                upload = true;
            } else if (!localFile.exists() && metadata!=null) {
                logMessage(INFO, this, "Sync: no local file - download from remote server: "+remoteFilename);
                download = true;
            } else if (metadata.getClientModified()==null) {
                logMessage(INFO, this, "Sync: no remote date to check - upload to remote server: "+remoteFilename);
                upload = true;
            } else if (localFileDate.equals(metadata.getClientModified())) {
                if (localFile.length()>metadata.getSize()) {
                    logMessage(INFO, this, "Sync: both files have same dates but local file is bigger - upload to remote server: "+remoteFilename);
                    upload = true;
                }
                else if (localFile.length()<metadata.getSize()) {
                    logMessage(INFO, this, "Sync: both files have same dates but local file is smaller -  download from remote server: "+remoteFilename);
                    download = true;
                }
                else {
                    logMessage(INFO, this, "Sync: both files have same dates and file sizes - nothing to do: "+remoteFilename);
                }
            } else {
                // A local file older than the remote one is downloaded. When the local file is
                // newer, an equal size is taken as identical content, so only a size difference
                // uploads.
                if (localFileDate.before(metadata.getClientModified())) {
                    logMessage(INFO, this, "Sync: remote file is newer - download from remote server: "+remoteFilename);
                    download = true;
                } else {
                    if (localFile.length()==metadata.getSize()) {
                        logMessage(INFO, this, "Sync: local file APPEARS newer BUT size is identical - assume no upload needed: " + remoteFilename);
                    }
                    else {
                        logMessage(INFO, this, "Sync: local file APPEARS newer AND size is different - upload to remote server: "+remoteFilename);
                        upload = true;
                    }
                }
            }
        } else {
            logMessage(INFO, this, "Sync: no local file - do not download a Deleted or Archive or non-image file from remote server: "+remoteFilename);
        }

        // Test data is never uploaded or deleted, only downloaded
        if (testData) {
            upload = false;
            deleteAtDropbox = false;
        }

        try {
            // Only a local file that also exists on Dropbox is checked, as only then can a corrupt one be downloaded again
            if ((upload && dropboxFileExists && MediaFile.isImageFilename(localFilename)) ) {
                // A non-null message marks the local image corrupt, so the upload becomes a
                // download that overwrites the local file with the remote copy.
                String errorMessage = isValidImage(localFile);
                if (errorMessage!=null) {
                    logMessage(INFO, this, "Sync: localfile is corrupt "+errorMessage+" - download from server "+remoteFilename);
                    upload = false;
                    download = true;
                }
            }

            if (upload || download) {
                if (upload) {
                    InputStream inputStream = new FileInputStream(localFile);
                    FileMetadata uploadMetadata;
                    try {
                        // OVERWRITE replaces the existing remote file. The client-modified date is
                        // set to the local file's date, so a later sync finds equal dates and
                        // compares only sizes.
                        uploadMetadata = mDbxClient.files().uploadBuilder(remoteFilename)
                                .withMode(WriteMode.OVERWRITE)
                                .withClientModified(localFileDate)
                                .uploadAndFinish(inputStream);
                    } finally {
                        inputStream.close();
                    }
                    String message = "Upload complete: " + uploadMetadata.getName() +
                            " size " + uploadMetadata.getSize() +
                            " modified " +
                            DateFormat.getDateTimeInstance().format(uploadMetadata.getClientModified());
                    logMessage(INFO, this, message);
                }
                else if (download) {
                    final OutputStream outputStream = new FileOutputStream(localFile);
                    FileMetadata dropboxMetadata = null;
                    try {
                        dropboxMetadata = mDbxClient.files()
                                .download(remoteFilename)
                                .download(outputStream);
                    } finally {
                        outputStream.close();
                        // When no metadata came back, the partly written local file is removed so
                        // that a later sync does not take it for a valid local copy.
                        if (dropboxMetadata == null) localFile.delete();
                    }
                    String message = "Download complete: " + dropboxMetadata.getName() +
                            " size " + dropboxMetadata.getSize() +
                            " modified " +
                            DateFormat.getDateTimeInstance().format(dropboxMetadata.getClientModified());
                    logMessage(INFO, this, message);
                    // Setting the local modified time to Dropbox's client-modified date makes the
                    // next sync see equal dates and fall through to the size comparison.
                    if (dropboxMetadata.getClientModified() != null && localFile.exists())
                        localFile.setLastModified(dropboxMetadata.getClientModified().getTime());
                }
            }
            else if (deleteAtDropbox) {
                // This is reached only when the remote metadata was a FileMetadata, since
                // deleteAtDropbox depends on dropboxFileExists.
                FileMetadata dropboxMetadata = (FileMetadata) mDbxClient.files()
                        .delete(remoteFilename);
                String message = "Dropbox delete complete: " + dropboxMetadata.getName();
                logMessage(INFO, this, message);
            }
        } catch (ServerException e) {
            // Transfer errors are only stored here; onPostExecute logs them and reports them
            // through onError.
            mException = new TreeSurveyException("Dropbox server exception on transfer.");
        } catch (Exception e) {
            mException = e;
        }

        return mediaFile;
    }

    @Override
    protected void onPostExecute(MediaFile mediaFile) {
        super.onPostExecute(mediaFile);

        // Runs on the UI thread after doInBackground. An exception stored at any stage goes to
        // onError with the same MediaFile; otherwise onSyncComplete is called.
        if (mException != null) {
            logMessage(ERROR, this, "Sync File: Failed to download file." + mException.getMessage() + ", for: " + mediaFile.getServerFilename(site.getEstate()));
            mCallback.onError(mediaFile, mException);
        } else {
            mCallback.onSyncComplete(mediaFile);
        }
    }

    /**
     * Returns null if the specified File is a valid image, or returns a message explaining why not - returns the message "NO JPEG END TAG" if the file does
     * not end with JPEG FF D9
     */
    public String isValidImage(File file) {
        String errorMessage = null;
        try {
            // The decoder reads through the counting stream. The file's own length is used for
            // the end-marker check.
            CountingInputStream inputStream = new CountingInputStream(new FileInputStream(file));
            // A null bitmap means BitmapFactory could not decode the stream; I/O errors are
            // returned as "ERROR" plus the exception message.
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            if (bitmap==null) {
                errorMessage = "ImageIO.read ERROR";
            }
            else if (bitmap.getWidth()==0 || bitmap.getHeight()==0) {
                errorMessage = "IMAGE(0,0)";
            }
            else {
                Long fileLength = file.length();
                // The bitmap is recycled straight away because only its dimensions were needed.
                bitmap.recycle();
                // Only JPEG filenames get the end-marker check; other image types pass once they
                // decode with a non-zero size.
                if (MediaFile.isJpegFilename(file.getName())) {
                    FileInputStream lastBytesInputStream = new FileInputStream(file);
                    // Reads the last two bytes of the file. For example, for a 5000 byte file, it
                    // skips 4998 and compares bytes 4998 and 4999 with FF D9.
                    lastBytesInputStream.skip(fileLength - 2);
                    byte[] lastBytes = new byte[2];
                    lastBytesInputStream.read(lastBytes);
                    if (lastBytes[0] != (byte) 0xFF || lastBytes[1] != (byte) 0xD9) {
                        errorMessage = NO_JPEG_END_TAG;
                    }
                    lastBytesInputStream.close();
                }
            }
            inputStream.close();
        } catch (FileNotFoundException e) {
            errorMessage = "ERROR "+e.getMessage();
        } catch (IOException e) {
            errorMessage = "ERROR "+e.getMessage();
        }
        return errorMessage;

    }
}
