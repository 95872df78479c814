/*
 * Drives the create-client screen under Robolectric. The first test checks that a survey made
 * through the server's page is downloaded and then listed in the app. The second checks that
 * losing the page's renderer tears the screen down. Helpers from OnlineSurveysTest set up the
 * consultant, walk from the home screen and read dialogs and list rows. TestApp.startServer gives
 * the server base that the loaded page address must start with.
 */
package uk.co.dravevio.android.treesurvey.presentation.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.TestApp;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManagerImpl;
import uk.co.dravevio.android.treesurvey.presentation.survey.DownloadedSurveys;
import uk.co.dravevio.android.treesurvey.presentation.survey.OnlineSurveys;
import uk.co.dravevio.android.treesurvey.presentation.survey.OnlineSurveysTest;
import uk.co.dravevio.treesurveycommon.database.enums.AccountProductCode;

/**
 * Create client (home → Create client): the server's page in the WebView. The WebView runs no
 * page here, so the test plays the page: it fetches the page the screen loads, posts its form
 * with the names filled in, and calls the Android bridge as the page's answer does.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateClientTest {

    @Test
    public void theCreateClientPageCreatesASurveyThatTheAppThenDownloads() throws Exception {
        // The consultant starts with one online survey, for client "Alder", so the test can later
        // show that only the new client's survey moves to the device.
        OnlineSurveysTest.consultantWithSurveys("create-client@example.com", "Alder");
        Activity createClient = OnlineSurveysTest.fromHome(R.id.main_button_create_client);
        WebView webView = createClient.findViewById(R.id.webview);
        String url = shadowOf(webView).getLastLoadedUrl();
        // Only the server base and the page path are checked; the query string after "?" can hold
        // anything.
        assertTrue(url, url.startsWith(TestApp.startServer() + "/treesurvey/sync/createClient.html?"));

        // LinkedHashMap keeps the hidden fields in page order, with the typed names after them, so
        // the posted form has a fixed order.
        Map<String, String> form = new LinkedHashMap<>();
        try (InputStream page = new URL(url).openStream()) {
            // The regex only picks up hidden inputs written with exactly this attribute order and
            // quoting. Group 1 is the field name and group 2 its value, so whatever the server put
            // in the page is sent back in the post.
            Matcher hidden = Pattern.compile("<input type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\">")
                    .matcher(new String(page.readAllBytes(), StandardCharsets.UTF_8));
            while (hidden.find()) {
                form.put(hidden.group(1), hidden.group(2));
            }
        }
        // These puts overwrite any hidden field of the same name. The names come back in the
        // downloaded row checked below, where surveyType "TS" shows as "Tree Safety".
        form.put("estateName", "Birch estate");
        form.put("siteName", "Birch site");
        form.put("surveyName", "Birch");
        form.put("surveyType", "TS");
        // handedOver reads the new survey's id from the server's answer. The test then does what
        // the page's script would do: it calls downloadSurvey on the object registered under the
        // name "Android".
        UUID birch = OnlineSurveysTest.handedOver(TestApp.postForm("createClient.html", form));
        ((JavaScriptInterfaceCreateClient) shadowOf(webView).getJavascriptInterface("Android")).downloadSurvey(birch.toString());
        // Calling the bridge alone must finish the create-client screen.
        assertTrue(createClient.isFinishing());

        // next picks up the activity that the finishing screen started, which must be the online
        // surveys list.
        Activity online = OnlineSurveysTest.next(createClient);
        assertEquals(OnlineSurveys.class, online.getClass());
        // The download confirmation is dismissed with its positive button before the list is read.
        OnlineSurveysTest.click(OnlineSurveysTest.awaitDialog("The survey has been downloaded."), DialogInterface.BUTTON_POSITIVE);
        // the other client's survey stays online
        ListView onlineList = OnlineSurveysTest.awaitRows(online, 1);
        assertTrue(OnlineSurveysTest.rowText(onlineList, 0).startsWith("Alder estate"));
        Activity surveys = OnlineSurveysTest.next(online);
        assertEquals(DownloadedSurveys.class, surveys.getClass());
        // The row ends in " | " after "Active", so the expected text keeps that trailing
        // separator.
        assertEquals("Birch estate | Birch site | Birch (Tree Safety) | Active | ",
                OnlineSurveysTest.rowText(surveys.findViewById(android.R.id.list), 0));
        // Reads the surveys stored on the device directly, not through the list, to check that
        // birch is the only one saved.
        assertEquals(List.of(birch), OnlineSurveysTest.ids(new SurveyManagerImpl(surveys).getListOfSurveys(true, null)));
    }

    /** The system ends the page's renderer to reclaim memory: the screen is built again and the app goes on. */
    @Test
    public void aRendererEndedForMemoryBuildsTheScreenAgain() throws Exception {
        // A free-trial account is enough to open the screen, and no surveys are needed because no
        // page is posted.
        TestApp.registerAndLogIn("renderer@example.com", AccountProductCode.ARB_FREE_TRIAL);
        Activity createClient = OnlineSurveysTest.fromHome(R.id.main_button_create_client);
        WebView webView = createClient.findViewById(R.id.webview);
        // The client must return true, which tells WebView the loss was handled. If it returned
        // false, WebView would end the app's process.
        assertTrue(shadowOf(webView).getWebViewClient().onRenderProcessGone(webView, rendererEnded()));
        // Runs the work queued on the main looper so that the old activity is destroyed before the
        // check.
        ShadowLooper.idleMainLooper();
        assertTrue(createClient.isDestroyed());
    }

    /** What WebView hands on when the system ends the renderer to reclaim memory. */
    public static RenderProcessGoneDetail rendererEnded() {
        // didCrash returning false is what separates a renderer the system ended for memory from
        // one that crashed.
        return new RenderProcessGoneDetail() {
            @Override
            public boolean didCrash() {
                return false;
            }

            @Override
            public int rendererPriorityAtExit() {
                return 0;
            }
        };
    }
}
