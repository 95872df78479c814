/*
 * Uploads one local file to a Dropbox path on a background thread, overwriting any remote file and
 * setting its client-modified date to the local last-modified time. doInBackground stores any
 * Dropbox or I/O exception instead of throwing it. onPostExecute then calls onError with that
 * exception, onError with null when no metadata came back, or onUploadComplete with the uploaded
 * file's metadata.
 */
package uk.co.dravevio.android.treesurvey.business.dropbox;

import android.content.Context;
import android.os.AsyncTask;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.WriteMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import static uk.co.dravevio.android.treesurvey.utils.Logger.LogLevel.INFO;
import static uk.co.dravevio.android.treesurvey.utils.Logger.logMessage;

public class UploadFileTask extends AsyncTask<String, Void, FileMetadata> {

    private final Context mContext;
    private final DbxClientV2 mDbxClient;
    private final Callback mCallback;
    private Exception mException;

    public interface Callback {
        void onUploadComplete(FileMetadata result);
        void onError(Exception e);
    }

    public UploadFileTask(Context context, DbxClientV2 dbxClient, Callback callback) {
        mContext = context;
        mDbxClient = dbxClient;
        mCallback = callback;
    }

    @Override
    protected void onPostExecute(FileMetadata result) {
        super.onPostExecute(result);
        if (mException != null) {
            mCallback.onError(mException);
        } else if (result == null) {
            mCallback.onError(null);
        } else {
            mCallback.onUploadComplete(result);
        }
    }

    @Override
    protected FileMetadata doInBackground(String... params) {
        // Two arguments are required: the local file path, then the full remote path including the
        // file name, which is used directly as the upload target.
        String localUri = params[0];
        String remoteFileFolder = params[1];
        final File localFile = new File(localUri);
        // A missing local file skips the upload and returns null, which onPostExecute reports as
        // onError(null).
        if (localFile!=null && localFile.exists()) {
            try {
                long dateLong = localFile.lastModified();
                Date date = new Date(dateLong);
                logMessage(INFO, this, "Uploading start: "+remoteFileFolder);
                InputStream inputStream = new FileInputStream(localFile);
                try {
                    FileMetadata metadata = mDbxClient.files().uploadBuilder(remoteFileFolder)
                            .withMode(WriteMode.OVERWRITE)
                            .withClientModified(date)
                            .uploadAndFinish(inputStream);
                    return metadata;
                } finally {
                    // The stream is closed even when the upload throws; the exception still
                    // reaches the catch blocks below.
                    inputStream.close();
                }
            } catch (DbxException dbx) {
                mException = dbx;
            } catch (IOException io) {
                mException = io;
            }
        }
        return null;
    }

}
