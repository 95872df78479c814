/*
 * Adds the two steps the base connection thread leaves open: processXMLResult turns the server's
 * reply stream into a result string through SyncManagerImpl, and storeResult logs the outcome and
 * writes it to preferences for a screen to read later.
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

/**
 * Serves both survey lists as a GET request. The processSurveyList result, or the error text, goes
 * to the new survey data result preferences.
 */
public class RequestSurveyListThread extends ConnectionRequestThread {

	public RequestSurveyListThread(String url, Context ctx, Handler handler, Runnable runInUIThread, Map<String, String> uriParams) {
		// true, where the sync thread passes false for a POST, keeps this a GET.
		super(url, ctx, handler, runInUIThread, uriParams, true);
	}

	@Override
	protected String processXMLResult(InputStream is, Context ctx) throws TreeSurveyException {
		return new SyncManagerImpl(ctx).processSurveyList(ctx, is);
	}

	@Override
	protected void storeResult(boolean result, String resultValue, Context ctx) {

		Logger.logMessage(Logger.LogLevel.INFO, this, result + " \t " + resultValue);
		PreferencesManager.storePreference(PreferencesManager.Preferences.REQUEST_NEW_SURVEY_DATA_RESULT, result, ctx);
		// A null resultValue removes this key, so it then reads as its null default and no text
		// from an earlier request is left behind.
		PreferencesManager.storePreference(PreferencesManager.Preferences.REQUEST_NEW_SURVEY_DATA_RESULT_VALUE, resultValue, ctx);
	}
}
