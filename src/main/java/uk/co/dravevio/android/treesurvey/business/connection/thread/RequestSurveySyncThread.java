package uk.co.dravevio.android.treesurvey.business.connection.thread;

import android.content.Context;
import android.os.Handler;

import java.io.InputStream;
import java.util.Map;
import java.util.UUID;

import uk.co.dravevio.android.treesurvey.business.sync.SyncManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;

/**
 * Survey sync is sent as POST, because the survey data is built in run() through generatePostData
 * and only reaches the server in the request body. The reply is handed to processSyncData.
 */
public class RequestSurveySyncThread extends ConnectionRequestThread {

	private UUID surveyId;
	private boolean forceFullSync;

	public RequestSurveySyncThread(String url, Context ctx, Handler handler, Runnable runInUIThread, UUID surveyId, boolean forceFullSync) {
		// false makes this a POST request; the parameters come from generatePostData.
		super(url, ctx, handler, runInUIThread, null, false);
		this.surveyId = surveyId;
		this.forceFullSync = forceFullSync;
	}

	@Override
	protected Map<String, String> generatePostData(Context ctx) throws TreeSurveyException {
		// forceFullSync is the complete survey flag of requestSurveySync.
		return new SyncManagerImpl(ctx).requestSurveySync(ctx, surveyId, forceFullSync);
	}

	@Override
	protected String processXMLResult(InputStream is, Context ctx) throws TreeSurveyException {
		Boolean optimiseData = (Boolean) PreferencesManager.getPreference(PreferencesManager.Preferences.SYNC_OPTIMISE_DATA, ctx);
		return new SyncManagerImpl(ctx).processSyncData(is, optimiseData, ctx);
	}

	@Override
	protected void storeResult(boolean result, String resultValue, Context ctx) {

		Logger.logMessage(Logger.LogLevel.INFO, this, result + " \t " + resultValue);
		PreferencesManager.storePreference(PreferencesManager.Preferences.SYNC_DEVICE_RESULT, result, ctx);
		PreferencesManager.storePreference(PreferencesManager.Preferences.SYNC_DEVICE_RESULT_VALUE, resultValue, ctx);
	}
}
