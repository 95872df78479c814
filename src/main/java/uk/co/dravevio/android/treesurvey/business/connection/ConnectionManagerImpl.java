/*
 * Starts one background request thread per server call, each pointed at its own path under a base
 * address built once from the stored server domain. Every method returns as soon as its thread
 * starts. The thread writes its outcome to preferences through storeResult and then posts
 * runInUIThread to the handler, so callers read the result from preferences inside that runnable.
 * Requests that share a thread class, such as login and register, also share the preference keys
 * their outcome is written to.
 */
package uk.co.dravevio.android.treesurvey.business.connection;

import android.content.Context;
import android.os.Handler;

import java.util.Map;
import java.util.UUID;

import uk.co.dravevio.android.treesurvey.business.connection.thread.RequestAccountDeleteThread;
import uk.co.dravevio.android.treesurvey.business.connection.thread.RequestProfileThread;
import uk.co.dravevio.android.treesurvey.business.connection.thread.RequestSurveyDownloadThread;
import uk.co.dravevio.android.treesurvey.business.connection.thread.RequestSurveyListThread;
import uk.co.dravevio.android.treesurvey.business.connection.thread.RequestSurveySyncThread;
import uk.co.dravevio.android.treesurvey.business.connection.thread.RequestVersionThread;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.treesurveycommon.controller.ISyncRequests;

public class ConnectionManagerImpl implements ConnectionManager, ISyncRequests {
	
	/**
	 * Fixed at construction, so a server domain changed later only takes effect for a new
	 * instance.
	 */
	private String OTISS_SERVER;
	
	public ConnectionManagerImpl(Context ctx) {
		// The server is taken from the server domain preference
        OTISS_SERVER = (String) PreferencesManager.getPreference(PreferencesManager.Preferences.SERVER_DOMAIN, ctx) + "/treesurvey";
	}

	@Override
	public void accountLogin(Context ctx, Handler handler, Runnable runInUIThread, Map<String, String> uriParams) {

		// Login and register differ only in path; both use the same thread class and store their
		// outcome under the same keys.
		Thread thread = new RequestProfileThread(OTISS_SERVER + "/sync/login.html", ctx, handler, runInUIThread, uriParams);
		thread.start();
		Logger.logMessage(Logger.LogLevel.INFO, this, "thread " + thread.getClass().getSimpleName() + " has been started");
	}

	@Override
	public void accountRegister(Context ctx, Handler handler, Runnable runInUIThread, Map<String, String> uriParams) {

		Thread thread = new RequestProfileThread(OTISS_SERVER + "/sync/register.html", ctx, handler, runInUIThread, uriParams);
		thread.start();
		Logger.logMessage(Logger.LogLevel.INFO, this, "thread " + thread.getClass().getSimpleName() + " has been started");
	}

	@Override
	public void requestVersionCheck(Context ctx, Handler handler, Runnable runInUIThread, Map<String, String> uriParams) {

		Thread thread = new RequestVersionThread(OTISS_SERVER + "/sync/versionCheck.html", ctx, handler, runInUIThread, uriParams);
		thread.start();
		Logger.logMessage(Logger.LogLevel.INFO, this, "thread " + thread.getClass().getSimpleName() + " has been started");
	}

	@Override
	public void requestAccountDelete(Context ctx, Handler handler, Runnable runInUIThread, Map<String, String> uriParams) {
		Thread thread = new RequestAccountDeleteThread(OTISS_SERVER + "/sync/accountDelete.html", ctx, handler, runInUIThread, uriParams);
		thread.start();
		Logger.logMessage(Logger.LogLevel.INFO, this, "thread " + thread.getClass().getSimpleName() + " has been started");
	}

	@Override
	public void requestSurveyList(Context ctx, Handler handler, Runnable runInUIThread, Map<String, String> uriParams) {

		Thread thread = new RequestSurveyListThread(OTISS_SERVER + "/sync/requestsurveylist.html", ctx, handler, runInUIThread, uriParams);
		thread.start();
		Logger.logMessage(Logger.LogLevel.INFO, this, "thread has been started");
	}

    @Override
    public void requestBS5837SurveyList(Context ctx, Handler handler, Runnable runInUIThread, Map<String, String> uriParams) {

        // The standard list and the BS5837 list share a thread class and differ only in the path
        // they call.
        Thread thread = new RequestSurveyListThread(OTISS_SERVER + "/sync/requestbs5837surveylist.html", ctx, handler, runInUIThread, uriParams);
        thread.start();
        Logger.logMessage(Logger.LogLevel.INFO, this, "thread has been started");
    }

	@Override
	public void requestSurveyDownload(Context ctx, Handler handler, Runnable runInUIThread, Map<String, String> uriParams) {

		Thread thread = new RequestSurveyDownloadThread(OTISS_SERVER + "/sync/requestsurveysdownload.html", ctx, handler, runInUIThread, uriParams);
        thread.start();
		Logger.logMessage(Logger.LogLevel.INFO, this, "thread " + thread.getClass().getSimpleName() + " has been started");
	}

	@Override
	public void requestSurveySync(Context ctx, Handler handler, Runnable runInUIThread, UUID id, boolean forceFullSync) {

		// Unlike the other calls, sync passes the id and forceFullSync to the thread rather than a
		// parameter map.
		Thread thread = new RequestSurveySyncThread(OTISS_SERVER + "/sync/requestsyncdevice.html", ctx, handler, runInUIThread, id, forceFullSync);
		thread.start();
		Logger.logMessage(Logger.LogLevel.INFO, this, "thread " + thread.getClass().getSimpleName() + " has been started");
	}
}
