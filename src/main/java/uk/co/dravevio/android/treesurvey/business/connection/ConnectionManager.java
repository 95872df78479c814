/*
 * Declares the server requests the app can make. Each takes a context, plus a Handler and a
 * Runnable for reporting that the request has ended. Most requests take their parameters as a
 * string map, but survey sync instead takes an id and a flag that asks for a full sync. Two server
 * name constants are also declared here.
 */
package uk.co.dravevio.android.treesurvey.business.connection;

import android.content.Context;
import android.os.Handler;

import java.util.Map;
import java.util.UUID;

public interface ConnectionManager {

    public static final String OTISS_SERVER_NAME = "https://www.survey-server.example";
    public static final String OTISS_TEST_SERVER_NAME = "http://203.0.113.10";

    public void accountLogin(Context ctx, Handler handler, Runnable runInUIThread, Map<String, String> uriParams);
    public void accountRegister(Context ctx, Handler handler, Runnable runInUIThread, Map<String, String> uriParams);

    public void requestVersionCheck(Context ctx, Handler handler, Runnable runInUIThread, Map<String, String> uriParams);

    public void requestAccountDelete(Context ctx, Handler handler, Runnable runInUIThread, Map<String, String> uriParams);

    public void requestSurveyList(Context ctx, Handler handler, Runnable runInUIThread, Map<String, String> uriParams);
    public void requestBS5837SurveyList(Context ctx, Handler handler, Runnable runInUIThread, Map<String, String> uriParams);

    public void requestSurveyDownload(Context ctx, Handler handler, Runnable runInUIThread, Map<String, String> uriParams);

    public void requestSurveySync(Context ctx, Handler handler, Runnable runInUIThread, UUID estateId, boolean forceFullSync);
}
