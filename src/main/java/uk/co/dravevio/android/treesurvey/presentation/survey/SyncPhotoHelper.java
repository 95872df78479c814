/*
 * Uploads the photos of each requested survey's site to Dropbox, tracking one shared batch across
 * callers through static counters. syncAllForSurvey records the survey, stamps the batch start
 * time and starts a LoadDataTask, which reads the site's media files and queues one SyncFileTask
 * per file on a four-thread pool, counting each as requested. Each upload callback bumps the
 * completed or error count and calls updateProgress. That method redraws the progress bar on
 * DownloadedSurveys and, once the batch is complete, records photo sync times, shows a result
 * dialog and resets the counters. The activity is held weakly, and each step skips its work when
 * the activity is gone or finishing.
 */
package uk.co.dravevio.android.treesurvey.presentation.survey;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.business.dropbox.DropboxClientFactory;
import uk.co.dravevio.android.treesurvey.business.dropbox.SyncFileTask;
import uk.co.dravevio.android.treesurvey.business.inspection.MediaFileManagerImpl;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManager;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManagerImpl;
import uk.co.dravevio.android.treesurvey.business.sync.SyncManagerImpl;
import uk.co.dravevio.android.treesurvey.presentation.activity.TSActivity;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.treesurveycommon.database.beans.MediaFile;
import uk.co.dravevio.treesurveycommon.database.beans.Site;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.syncbeans.StorageAccess;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

/**
 * Uploads site photos for one or more surveys as a single batch. All state is static and shared by
 * every instance. The batch is complete once every load task has finished and completed plus
 * failed files reach the requested count, and all counters are then reset.
 */
public class SyncPhotoHelper {
    /**
     * Shared by every upload task, so at most four queued uploads run at once across all batches.
     */
    private static ExecutorService syncFileExecutor = Executors.newFixedThreadPool(4);

    /**
     * Surveys in the current batch; each gets its photo sync time set only when the batch finishes
     * with no errors.
     */
    private static List<UUID> surveyIds = new ArrayList<>();

    /**
     * requestedFileCount grows as LoadDataTask queues files, while the completed and error counts
     * grow from upload callbacks; completion compares their sum with it.
     */
    private static int requestedFileCount = 0;
    private static int completedFileCount = 0;
    private static int errorFileCount = 0;
    /**
     * Loads started but not yet posted; while this is above 0 the batch cannot finish, even if
     * every file queued so far has reported.
     */
    private static int pendingLoadCount = 0;
    /**
     * Keeps the last error text from a failed upload or load task; any value blocks the sync time
     * update.
     */
    private static String errorMessage;
    /**
     * Taken when the first survey of a batch is added, so every survey in the batch is stamped
     * with the same start time, not the completion time.
     */
    private static Date startPhotoSyncTime;

    /**
     * Held weakly so a closed activity is not kept alive; every use re-checks it.
     */
    private static WeakReference<Activity> activityRef;

    /**
     * Returns without queuing anything when no usable activity is attached.
     */
    private void syncFile(Site site, MediaFile mediaFile) {
        Activity activity = activityRef == null ? null : activityRef.get();

        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // The client comes from the factory, which LoadDataTask initialises with the storage
        // credentials before calling this.
        new SyncFileTask(activity, DropboxClientFactory.getClient(), site, new SyncFileTask.Callback() {
            @Override
            public void onSyncComplete(MediaFile mediaFile) {
                SyncPhotoHelper.completedFileCount++;
                updateProgress();
            }

            @Override
            public void onError(MediaFile mediaFile, Exception e) {
                // A null exception still counts as a failure but keeps any earlier message.
                if (e != null) {
                    SyncPhotoHelper.errorMessage = e.getMessage();
                }

                SyncPhotoHelper.errorFileCount++;
                updateProgress();
            }
        }).executeOnExecutor(syncFileExecutor, mediaFile);
    }

    /**
     * Called after every upload result, after each load task posts, and from setActivity.
     */
    private void updateProgress() {
        updateProgressBar();

        // The batch is unfinished until every load task has finished and every requested file has
        // reported back. With all counters at 0 the check passes, so this also finalises an idle or
        // empty batch.
        if (pendingLoadCount > 0 || completedFileCount + errorFileCount < requestedFileCount) {
            return;
        }

        // When no activity is attached the reset below is skipped, so the counts stay until
        // setActivity runs this again with a live activity.
        Activity activity = activityRef == null ? null : activityRef.get();

        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }


        try {
            Logger.logMessage(Logger.LogLevel.INFO, activity, "Sync Complete: #files: " + requestedFileCount
                                + ", #success: " + completedFileCount
                                + ", #failed: " + errorFileCount);

            // Null when no survey was added since the last reset, for example when setActivity
            // finalises an idle batch.
            if (startPhotoSyncTime != null) {
                SurveyManager surveyManager = new SurveyManagerImpl(activity);

                if (errorFileCount == 0 && errorMessage == null) {
                    // If no files failed and no error occurred, then update the time.
                    for (UUID surveyId : surveyIds) {
                        surveyManager.updatePhotoSyncTime(surveyId, startPhotoSyncTime);
                    }

                    surveyIds.clear();
                    startPhotoSyncTime = null;
                }
            }

            if (activity instanceof DownloadedSurveys) {
                // Reload survey data.
                ((DownloadedSurveys)activity).loadData();
            }

            if (requestedFileCount != 0 || errorMessage != null) {
                // Show result dialog if photos were synced or if any error occurred.

                if (errorFileCount >= requestedFileCount) {
                    // With 5 files requested, 5 failures give the all-failed message and 2 give
                    // the partial message with 2 and 5. With nothing requested but a load error, 0
                    // >= 0 also picks the all-failed message, carrying that error.
                    TSActivity.showErrorDialog(activity,
                            activity.getResources().getString(R.string.sync_photos_failed_all, errorMessage != null ? errorMessage : "unknown."), null);
                } else if (errorFileCount > 0) {
                    TSActivity.showErrorDialog(activity,
                            activity.getResources().getString(R.string.sync_photos_failed_some, errorFileCount, requestedFileCount, errorMessage != null ? errorMessage : "unknown."), null);
                } else {
                    TSActivity.showDialog(activity, R.string.photos, activity.getResources().getString(R.string.sync_photos_success, requestedFileCount), null);
                }
            }
            // The batch is reset whether or not it succeeded, so surveys in a failed batch keep
            // their old sync time; pendingLoadCount is already 0 here.
            surveyIds.clear();
            startPhotoSyncTime = null;
            requestedFileCount = 0;
            completedFileCount = 0;
            errorFileCount = 0;
            errorMessage = null;
        } catch (Exception e) {
            Logger.logMessage(Logger.LogLevel.ERROR, activity,"Sync Complete Processing " + e.getMessage());
        } catch (AssertionError e) {
            // AssertionError is an Error, not an Exception, so it needs its own catch.
            Logger.logMessage(Logger.LogLevel.ERROR, activity,"Sync Complete Processing " + e.getMessage());
        }
    }

    /**
     * Only DownloadedSurveys is drawn on; any other activity, or a layout lacking one of these
     * views, is left untouched.
     */
    public void updateProgressBar() {
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        if (!(activity instanceof DownloadedSurveys)) {
            return;
        }

        View progressView = activity.findViewById(R.id.progressView);
        ProgressBar progressBar = (ProgressBar) activity.findViewById(R.id.progressBar);
        TextView progressTextLeft = (TextView) activity.findViewById(R.id.progressTextLeft);
        TextView progressTextRight = (TextView) activity.findViewById(R.id.progressTextRight);

        if (progressBar == null || progressView == null || progressTextLeft == null || progressTextRight == null) {
            return;
        }



        // Failures count as finished progress. Example: 3 finished of 8 gives 3 * 100 / 8 = 37 by
        // integer division, shown as 37% and 3/8.
        if (requestedFileCount == 0 && completedFileCount == 0) {
            progressView.setVisibility(View.GONE);
        } else {
            int progress = completedFileCount + errorFileCount;
            int progressPercent = requestedFileCount == 0 ? 0 : progress *100 / requestedFileCount;

            progressView.setVisibility(View.VISIBLE);

            // The maximum grows as more files are queued, so the bar can move back while loads are
            // still running.
            progressBar.setMax(requestedFileCount);
            progressBar.setProgress(progress);

            progressTextLeft.setText(progressPercent + "%");

            progressTextRight.setText(progress + "/" + requestedFileCount);
        }
    }

    /**
     * Adds a survey to the current batch and can be called again before the batch ends.
     * pendingLoadCount is raised before setActivity, so the updateProgress call inside it only
     * redraws and cannot end the batch early.
     */
    public void syncAllForSurvey(Activity activity, UUID surveyId) {
        pendingLoadCount++;
        setActivity(activity);
        surveyIds.add(surveyId);
        if (startPhotoSyncTime == null) {
            startPhotoSyncTime = new Date();
        }
        new LoadDataTask().execute(surveyId.toString());
    }

    /**
     * Attaching an activity also runs updateProgress, so a batch that finished while no activity
     * was attached is finalised and reported to the new one.
     */
    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);

        updateProgress();
    }

    /**
     * Inner, not static, so it can call syncFile on the helper that started it. Returns null on
     * success or an error text, which onPostExecute stores as errorMessage.
     */
    public class LoadDataTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            try {
                Activity activity = activityRef == null ? null : activityRef.get();
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return "Invalid activity";
                }

                UUID surveyId = StringUtils.toUUID(strings[0]);

                SurveyManager surveyManager = new SurveyManagerImpl(activity);
                final Survey survey = surveyManager.findSurveyPopulate(surveyId);

                if (survey == null) {
                    return "Invalid surveyId";
                }

                Site site = survey.getSite();

                StorageAccess storageAccess = SyncManagerImpl.getStorageAccess();
                if (storageAccess == null) {
                    return "Invalid storage access information.";
                }

                final Set<MediaFile> mediaFiles = new MediaFileManagerImpl(activity).findAllForSite(site.getSiteId());
                if (mediaFiles == null) {
                    return "Invalid media file data from database.";
                }

                Logger.logMessage(Logger.LogLevel.INFO, this,"Sync Starting: #mediaFiles: " + mediaFiles.size());

                // Must run before the loop, since syncFile takes its client from the factory.
                DropboxClientFactory.init(storageAccess.getStorageName(), storageAccess.getStorageToken());

                MediaFile mediaFile;
                for (Iterator<MediaFile> it = mediaFiles.iterator(); it.hasNext();) {
                    mediaFile = it.next();
                    try {
                        syncFile(site, mediaFile);
                        // Counted only after syncFile returns without throwing, so a file whose
                        // queuing threw is never expected back.
                        requestedFileCount++;
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.logMessage(Logger.LogLevel.INFO, this, "Sync ERROR: mediaFile: " + mediaFile);
                    }
                }
                Logger.logMessage(Logger.LogLevel.INFO, this, "Sync Started: #mediaFiles: " + requestedFileCount);
            } catch (TreeSurveyException tse) {
                tse.printStackTrace();
                return tse.getMessage();
            }
            return null;
        }

        /**
         * Runs on the main thread. The pending count drops only now, after all of this survey's
         * files were counted. updateProgress can then end the batch once their results are in, or
         * at once if no files were queued and no other load is pending.
         */
        @Override
        protected void onPostExecute(final String result) {
            if (result != null) {
                errorMessage = result;
            }
            pendingLoadCount--;
            updateProgress();
            super.onPostExecute(errorMessage);
        }
    }
}
