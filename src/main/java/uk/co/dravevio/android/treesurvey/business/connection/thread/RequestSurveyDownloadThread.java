/*
 * Downloads survey data with a GET and hands the response stream to
 * SyncManagerImpl.processSyncData with its flag set to true. The base run method catches any
 * exception from parsing, including a TreeSurveyException, and stores it as a failure with the
 * exception's message.
 */
package uk.co.dravevio.android.treesurvey.business.connection.thread;

import android.content.Context;
import android.os.Handler;

import java.io.InputStream;
import java.util.Map;

import uk.co.dravevio.android.treesurvey.business.sync.SyncManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;

public class RequestSurveyDownloadThread extends ConnectionRequestThread {

	public RequestSurveyDownloadThread(String url, Context ctx, Handler handler, Runnable runInUIThread, Map<String, String> uriParams) {
		super(url, ctx, handler, runInUIThread, uriParams, true);
	}

	@Override
	protected String processXMLResult(InputStream is, Context ctx) throws TreeSurveyException {
		return new SyncManagerImpl(ctx).processSyncData(is, true, ctx);
	}

	@Override
	protected void storeResult(boolean result, String resultValue, Context ctx) {

		// Only the success flag is logged; the message is stored but not written to the log.
		Logger.logMessage(Logger.LogLevel.INFO, this, result);
		PreferencesManager.storePreference(PreferencesManager.Preferences.REQUEST_SURVEY_DATA_RESULT, result, ctx);
		PreferencesManager.storePreference(PreferencesManager.Preferences.REQUEST_SURVEY_DATA_RESULT_VALUE, resultValue, ctx);

	}
}
