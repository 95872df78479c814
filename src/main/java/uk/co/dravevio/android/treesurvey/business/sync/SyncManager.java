package uk.co.dravevio.android.treesurvey.business.sync;

import android.content.Context;
import android.os.Handler;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import uk.co.dravevio.treesurveycommon.database.enums.AccountProductCode;
import uk.co.dravevio.treesurveycommon.database.enums.AuthProvider;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;

/**
 * Interface to the Sync Manager.
 *
 * This deals with the components required to authenticate users and synchronise data.
 */
public interface SyncManager {

    /**
     * Request account deletion.
     *
     * @param context
     * @param handler
     * @param runnable
     */
    public void requestAccountDelete(Context context, Handler handler, Runnable runnable);

    /**
     * Request email/username and password, to authenticate the user and kick off a sync.
     *
     * @param context
     * @param handler
     * @param runnable
     * @param email
     * @param password
     */
    public void accountLogin(Context context, Handler handler, final Runnable runnable, final String email, final String password);

    /**
     * Request email/username and password, to authenticate the user and kick off a sync.
     *
     * @param context
     * @param handler
     * @param runnable
     * @param email
     * @param password
     * @param firstName
     * @param lastName
     * @param accountProductCode
     * @param accountQuantity
     */
    public void accountRegister(Context context, Handler handler, final Runnable runnable, final String email, final String password, final String firstName, final String lastName, final AccountProductCode accountProductCode, final Integer accountQuantity);

    /**
     * Request login with user details from an oauth provider.
     *
     * @param context
     * @param handler
     * @param runnable
     * @param email
     * @param authProvider
     * @param idToken
     */
    public void accountOAuthLogin(Context context, Handler handler, final Runnable runnable, final String email, final AuthProvider authProvider, final String idToken);

    /**
     * Perform account register and login with third party using id token and the given plan, to authenticate the user and kick off a sync.
     *
     * @param context
     * @param handler
     * @param runnable
     * @param email
     * @param authProvider
     * @param idToken
     * @param firstName
     * @param lastName
     * @param accountProductCode
     * @param accountQuantity
     */
    public void accountOAuthRegister(Context context, Handler handler, final Runnable runnable, final String email, final AuthProvider authProvider, final String idToken, String firstName, String lastName, final AccountProductCode accountProductCode, final Integer accountQuantity);

    /**
     * Contact the remote server to check the version of the local App to see if it will function.
     *
     * It will return the details even if the app is to be notified of updates and an out of date version.
     *
     * @param context
     * @param handler
     * @param runnable
     */
    public void requestVersion(final Context context, Handler handler, final Runnable runnable);

    /**
     * Contact the remote server to get authenticated sync data.
     *
     * @param handler
     * @param runnable
     * @param surveyIds - the list of surveys to download so that the map can diaplay them
     * @throws TreeSurveyException - if there are validation errors or checks fail
     */
    public void requestSurveyDownload(Context context, Handler handler, final Runnable runnable, List<UUID> surveyIds) throws TreeSurveyException;

    /**
     * Contact the remote server to get authenticated sync data.
     *
     * @param context
     * @param handler
     * @param runnable
     * @throws TreeSurveyException - if there are validation errors or checks fail
     */
    public void requestSurveyList(Context context, Handler handler, final Runnable runnable) throws TreeSurveyException;

    /**
     * Contact the remote server to get authenticated sync data.
     *
     * @param context
     * @param handler
     * @param runnable
     * @throws TreeSurveyException - if there are validation errors or checks fail
     */
    public void requestBS5837SurveyList(Context context, Handler handler, final Runnable runnable) throws TreeSurveyException;

    /**
     * Contact the remote server to get authenticated sync data.
     *
     * @param context
     * @param surveyId - UUID of the survey to sync data for, null = all available
     * @param includeNoteDocuments - if the bitmaps for Note Documents should also be downloaded
     * @throws TreeSurveyException - if there are validation errors or checks fail
     */
    Map<String, String> requestSurveySync(Context context, UUID surveyId, boolean includeNoteDocuments) throws TreeSurveyException;

    /**
     * Process the supplied application version information by caching for use by the App where needed.
     *
     * This should also deal with displaying details to the surveyor where an update is required.
     * @param context
     * @param inputStream - the response as a stream of bytes
     * @return String with the conventional response message from the server, including errors
     * @throws TreeSurveyException
     */
    public String processVersion(Context context, InputStream inputStream) throws TreeSurveyException;

    /**
     * Request login user and register their surveyor identify.
     *
     * Signature is the contract used by the responseHandle to pass the response and
     * this contract must never change without updating the LoginRunnable as well.
     *
     * @param inputStream - the response as a stream of bytes
     * @return String with the conventional response message from the server, including errors
     * @throws TreeSurveyException
     */
    String processRegisterAndLogin(InputStream inputStream) throws TreeSurveyException;

    /**
     * Process the account deletion response.
     *
     * @param context
     * @param inputStream - the response as a stream of bytes
     * @return String with the conventional response message from the server, including errors
     */
    String processAccountDelete(Context context, InputStream inputStream) throws TreeSurveyException;

    /**
     * Sync the downloaded survey list.
     *
     * @param context
     * @param inputStream - the response as a stream of bytes
     * @return String with the conventional response message from the server, including errors
     * @throws TreeSurveyException
     */
    String processSurveyList(Context context, InputStream inputStream) throws TreeSurveyException;

    /**
     * Process the sync data request by synchronising the returned data, if there was any, and sending any out local data too where required.
     *
     * @param inputStream - the response as a stream of bytes
     * @param removeSurveyEntity - if the server has no record of all the records that will be synced this should be true - used on first sync
     * @param context
     * @return String with the conventional response message from the server, including errors
     * @throws TreeSurveyException - if there are validation errors or checks fail
     */
    String processSyncData(InputStream inputStream, Boolean removeSurveyEntity, Context context) throws TreeSurveyException;
}
