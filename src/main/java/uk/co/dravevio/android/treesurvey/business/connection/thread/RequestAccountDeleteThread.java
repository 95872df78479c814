/*
 * Runs the account delete request as a GET, so the caller's parameters join the version, the
 * protocol and any auth token in the query string. The response stream is handed to
 * SyncManagerImpl.processAccountDelete. Its returned text becomes the stored message, or "Download
 * successful." when it returns null.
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

public class RequestAccountDeleteThread extends ConnectionRequestThread {

	public RequestAccountDeleteThread(String url, Context ctx, Handler handler, Runnable runInUIThread, Map<String, String> uriParams) {
		super(url, ctx, handler, runInUIThread, uriParams, true);
	}

	@Override
	protected String processXMLResult(InputStream is, Context ctx) throws TreeSurveyException {
		return new SyncManagerImpl(ctx).processAccountDelete(ctx, is);
	}

	@Override
	protected void storeResult(boolean result, String resultValue, Context ctx) {

		Logger.logMessage(Logger.LogLevel.INFO, this, result + " \t " + resultValue);
		// Writes to the same keys as the login and register thread, so whichever of these requests
		// finishes last overwrites the other's outcome.
		PreferencesManager.storePreference(PreferencesManager.Preferences.REQUEST_SURVEYOR_PROFILE_RESULT, result, ctx);
		PreferencesManager.storePreference(PreferencesManager.Preferences.REQUEST_SURVEYOR_PROFILE_RESULT_VALUE, resultValue, ctx);

	}
}
