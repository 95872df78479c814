package uk.co.dravevio.android.treesurvey;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.SurveyServer;
import uk.co.dravevio.android.treesurvey.business.surveyor.SurveyorManagerImpl;
import uk.co.dravevio.android.treesurvey.business.sync.SyncManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.database.enums.AccountProductCode;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;

/**
 * What the tests and the start share: the survey-server replacement on a loopback port, with the
 * SERVER_DOMAIN setting pointed at it, waiting for the app's request threads, and a logged-in user.
 */
public final class TestApp {

    private static SurveyServer server;

    private TestApp() {
    }

    /** Starts the survey-server replacement once and points the app's server setting at it. */
    public static synchronized String startServer() throws IOException {
        if (server == null) {
            server = SurveyServer.start(0);
        }
        String domain = "http://127.0.0.1:" + server.getPort();
        PreferencesManager.storePreference(PreferencesManager.Preferences.SERVER_DOMAIN, domain, context());
        return domain;
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, as the UI thread would while a request runs. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Registers a new account on the server through the app's own call and leaves it logged in on
     * the device; returns the server's message.
     */
    public static String registerAndLogIn(String email, AccountProductCode productCode) throws IOException {
        startServer();
        AtomicBoolean done = new AtomicBoolean();
        new SyncManagerImpl(context()).accountRegister(context(), new Handler(Looper.getMainLooper()), () -> done.set(true),
                email, "secret1", "Sam", "Surveyor", productCode, 27700);
        await(done::get);
        String message = (String) PreferencesManager.getAndRemovePreference(PreferencesManager.Preferences.REQUEST_SURVEYOR_PROFILE_RESULT_VALUE, context());
        assertTrue(message, (Boolean) PreferencesManager.getAndRemovePreference(PreferencesManager.Preferences.REQUEST_SURVEYOR_PROFILE_RESULT, context()));
        return message;
    }

    /**
     * Posts a form to the server the way its web pages do (the create-client page, for one), as the
     * logged-in user; returns the page the server answers.
     */
    public static String postForm(String page, Map<String, String> fields) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(startServer() + "/treesurvey/sync/" + page).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * As a logged-in consultant (a product that may create clients): creates a client with a survey of
     * the type on the server through its create-client page, then downloads it (see
     * {@link #createAndDownload(Map)}); returns its id. Each of the page's optional boxes named
     * (e.g. "cavatForm") is ticked.
     */
    public static UUID createAndDownloadSurvey(SurveyType type, String surveyName, String... ticked) throws Exception {
        Map<String, String> form = clientForm(type, surveyName);
        for (String box : ticked) {
            form.put(box, "on");
        }
        return createAndDownload(form);
    }

    /** The create-client page's fields for a client with a survey of the type and name, as the logged-in consultant. */
    public static Map<String, String> clientForm(SurveyType type, String surveyName) throws Exception {
        Account account = new SurveyorManagerImpl(context()).getLoggedInAccount();
        Map<String, String> form = new LinkedHashMap<>();
        form.put("accountId", account.getAccountId().toString());
        form.put("authToken", (String) PreferencesManager.getPreference(PreferencesManager.Preferences.AUTHENTICAN_TOKEN, context()));
        form.put("protocol", "19");
        form.put("estateName", surveyName + " estate");
        form.put("siteName", surveyName + " site");
        form.put("surveyName", surveyName);
        form.put("surveyType", type.name());
        return form;
    }

    /**
     * Posts the create-client page's fields, then lists the online surveys and downloads the survey
     * created through the app's own calls, as the logged-in user, and makes it the survey in
     * progress; returns its id.
     */
    public static UUID createAndDownload(Map<String, String> form) throws Exception {
        String page = postForm("createClient.html", form);
        Matcher created = Pattern.compile("downloadSurvey\\('([0-9a-f-]{36})'\\)").matcher(page);
        assertTrue(page, created.find());
        UUID surveyId = UUID.fromString(created.group(1));
        // as the user does: check online, then download
        AtomicBoolean listed = new AtomicBoolean();
        new SyncManagerImpl(context()).requestSurveyList(context(), new Handler(Looper.getMainLooper()), () -> listed.set(true));
        await(listed::get);
        AtomicBoolean done = new AtomicBoolean();
        new SyncManagerImpl(context()).requestSurveyDownload(context(), new Handler(Looper.getMainLooper()), () -> done.set(true),
                List.of(surveyId));
        await(done::get);
        assertTrue((String) PreferencesManager.getPreference(PreferencesManager.Preferences.REQUEST_SURVEY_DATA_RESULT_VALUE, context()),
                (Boolean) PreferencesManager.getAndRemovePreference(PreferencesManager.Preferences.REQUEST_SURVEY_DATA_RESULT, context()));
        PreferencesManager.removePreference(PreferencesManager.Preferences.REQUEST_SURVEY_DATA_RESULT_VALUE, context());
        PreferencesManager.storePreference(PreferencesManager.Preferences.SURVEY_IN_PROGRESS, surveyId, context());
        return surveyId;
    }
}
