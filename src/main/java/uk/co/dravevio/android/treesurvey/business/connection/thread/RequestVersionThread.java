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
 * Version check is sent as GET. processVersion stores the server preferences itself; a successful
 * check also stores the time of the request, which the main menu uses to limit how often it asks.
 */
public class RequestVersionThread extends ConnectionRequestThread {

	public RequestVersionThread(String url, Context ctx, Handler handler, Runnable runInUIThread, Map<String, String> uriParams) {
		super(url, ctx, handler, runInUIThread, uriParams, true);
	}

	@Override
	protected String processXMLResult(InputStream is, Context ctx) throws TreeSurveyException {
		return new SyncManagerImpl(ctx).processVersion(ctx, is);
	}

	@Override
	protected void storeResult(boolean result, String resultValue, Context ctx) {

		Logger.logMessage(Logger.LogLevel.INFO, this, result + " \t " + resultValue);
		// Only a completed check counts, so a failed one is asked again on the next main menu.
		if (result) {
			PreferencesManager.storePreference(PreferencesManager.Preferences.SERVER_REQUEST_TIMESTAMP, System.currentTimeMillis(), ctx);
		}
	}
}
