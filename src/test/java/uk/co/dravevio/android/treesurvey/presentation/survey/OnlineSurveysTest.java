package uk.co.dravevio.android.treesurvey.presentation.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.TestApp;
import uk.co.dravevio.android.treesurvey.business.assetsubtype.AssetSubTypeManagerImpl;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManagerImpl;
import uk.co.dravevio.android.treesurvey.business.surveyor.SurveyorManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.presentation.AppStartTest;
import uk.co.dravevio.android.treesurvey.presentation.MainMenu;
import uk.co.dravevio.android.treesurvey.presentation.beans.SurveyListItemBean;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyStatus;
import uk.co.dravevio.treesurveycommon.database.enums.AccountProductCode;
import uk.co.dravevio.treesurveycommon.database.syncbeans.TreeSurveySyncBean;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.AssetSubTypeSortOrder;
import uk.co.dravevio.treesurveycommon.utils.TSXStreamUtils;
import uk.co.dravevio.treesurveycommon.xstream.XMLBean;

/**
 * Check online (home → Check online) against the survey-server replacement: the list, its rows'
 * menu, Force refresh, and downloading from it.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineSurveysTest {

    /** Logs a new consultant in and creates clients with a tree-safety survey each on the server. */
    public static List<UUID> consultantWithSurveys(String email, String... surveyNames) throws Exception {
        TestApp.registerAndLogIn(email, AccountProductCode.ARB_FREE_TRIAL);
        List<UUID> ids = new ArrayList<>();
        for (String name : surveyNames) {
            ids.add(createClient(name));
        }
        return ids;
    }

    /** Registers an account and leaves it logged in; returns what its calls to the server carry. */
    public static Map<String, String> account(String email, AccountProductCode productCode) throws Exception {
        TestApp.registerAndLogIn(email, productCode);
        return loggedIn();
    }

    /** What the logged-in account's calls to the server carry. */
    public static Map<String, String> loggedIn() throws Exception {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("accountId", new SurveyorManagerImpl(TestApp.context()).getLoggedInAccount().getAccountId().toString());
        fields.put("authToken", (String) PreferencesManager.getPreference(PreferencesManager.Preferences.AUTHENTICAN_TOKEN, TestApp.context()));
        fields.put("protocol", "19");
        return fields;
    }

    /** Posts the create-client page's form as the page does; returns the survey its answer hands to the app. */
    public static UUID createClient(String surveyName) throws Exception {
        return createClient(loggedIn(), null, surveyName);
    }

    /** As createClient, by the consultant with these fields; a client email names the client's own account. */
    public static UUID createClient(Map<String, String> consultant, String clientEmail, String surveyName) throws Exception {
        Map<String, String> form = new LinkedHashMap<>(consultant);
        if (clientEmail != null) {
            form.put("clientEmail", clientEmail);
        }
        form.put("estateName", surveyName + " estate");
        form.put("siteName", surveyName + " site");
        form.put("surveyName", surveyName);
        form.put("surveyType", "TS");
        return handedOver(TestApp.postForm("createClient.html", form));
    }

    /** The survey with its site as the server holds it, read by the account with these fields. */
    public static TreeSurveySyncBean onServer(Map<String, String> account, UUID surveyId) throws Exception {
        Map<String, String> fields = new LinkedHashMap<>(account);
        fields.put("surveyIds", surveyId.toString());
        XMLBean<TreeSurveySyncBean> reply = TSXStreamUtils.fromXML(TestApp.postForm("requestsurveysdownload.html", fields));
        assertFalse(reply.getExceptionMessage(), reply.isException());
        return reply.getResult();
    }

    /** The survey id the page's answer passes to Android.downloadSurvey. */
    public static UUID handedOver(String page) {
        Matcher created = Pattern.compile("downloadSurvey\\('([0-9a-f-]{36})'\\)").matcher(page);
        assertTrue(page, created.find());
        return UUID.fromString(created.group(1));
    }

    /** Opens home, taps the button and returns the screen it starts. */
    public static Activity fromHome(int buttonId) {
        MainMenu home = Robolectric.buildActivity(MainMenu.class).setup().get();
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what home opened by itself (the recent changes page)
        }
        home.findViewById(buttonId).performClick();
        return next(home);
    }

    /** Starts the screen the activity started last. */
    public static Activity next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return Robolectric.buildActivity(classOf(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the list the screen shows to hold the given number of rows. */
    public static ListView awaitRows(Activity list, int rows) {
        ListView listView = list.findViewById(android.R.id.list);
        TestApp.await(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == rows);
        return listView;
    }

    /** The texts a row shows. */
    public static String rowText(ListView listView, int row) {
        View view = listView.getAdapter().getView(row, null, listView);
        StringBuilder text = new StringBuilder();
        for (int id : new int[] {R.id.survey_details_tv_client_name, R.id.survey_details_tv_site_name,
                R.id.survey_details_tv_survey_name, R.id.survey_details_tv_type}) {
            TextView textView = view.findViewById(id);
            if (textView.getVisibility() == View.VISIBLE) {
                text.append(textView.getText()).append(" | ");
            }
        }
        return text.toString();
    }

    /** Taps a row and returns the items of the menu it opens. */
    public static List<String> tapRow(ListView listView, int row) {
        listView.performItemClick(null, row, row);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
            items.add(String.valueOf(menu.getListView().getAdapter().getItem(i)));
        }
        return items;
    }

    /** Taps a row and chooses the menu item with that title. */
    public static void chooseFromRow(ListView listView, int row, String item) {
        List<String> items = tapRow(listView, row);
        assertTrue(items + " lacks " + item, items.contains(item));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(items.indexOf(item));
    }

    /** Chooses the options-menu item with that title (the screens add their items untagged). */
    public static void chooseOption(Activity activity, String title) {
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                menu.performItemAction(menu.getItem(i), 0);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** The text of a dialog, which the app shows in a view of its own. */
    public static String dialogText(AlertDialog dialog) {
        View view = shadowOf(dialog).getView();
        return String.valueOf(view instanceof TextView ? ((TextView) view).getText() : null);
    }

    /**
     * Waits for a dialog with that text and returns it. Others may show on top of it: a download
     * here is followed by the photo sync's error, as the server replacement hands out no photo
     * storage unless it is started with one.
     */
    public static AlertDialog awaitDialog(String text) {
        AlertDialog[] found = new AlertDialog[1];
        TestApp.await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof AlertDialog && dialog.isShowing() && text.equals(dialogText((AlertDialog) dialog))) {
                    found[0] = (AlertDialog) dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the row of the device's list, chooses Sync survey and OK; returns the text of the dialog that ends it. */
    public static String sync(ListView listView, int row) {
        chooseFromRow(listView, row, "Sync survey");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Dialog progress = ShadowDialog.getLatestDialog();
        TestApp.await(() -> ShadowDialog.getLatestDialog() != progress);
        return AppStartTest.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(1);
    }

    public static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static List<UUID> ids(List<SurveyListItemBean> surveys) {
        List<UUID> ids = new ArrayList<>();
        for (SurveyListItemBean survey : surveys) {
            ids.add(survey.getSurveyId());
        }
        return ids;
    }

    @Test
    public void checkOnlineListsTheServersSurveysAndForceRefreshAddsNewOnes() throws Exception {
        consultantWithSurveys("online-list@example.com", "Birch", "Alder");
        Activity online = fromHome(R.id.main_button_check_online);
        ListView listView = awaitRows(online, 2);
        // sorted by client name
        assertEquals("Alder estate | Alder site | Alder (Tree Safety) | Ready to download | ", rowText(listView, 0));
        assertEquals("Birch estate | Birch site | Birch (Tree Safety) | Ready to download | ", rowText(listView, 1));
        assertEquals(List.of("View survey", "Download survey", "Cancel"), tapRow(listView, 1));

        createClient("Cedar");
        chooseOption(online, "Refresh list");
        awaitRows(online, 3);
        assertTrue(rowText(listView, 2).startsWith("Cedar estate"));
    }

    @Test
    public void downloadFromARowThenDownloadAllStoresTheSurveysOnTheDevice() throws Exception {
        List<UUID> ids = consultantWithSurveys("online-download@example.com", "Alder", "Birch", "Cedar");
        Activity online = fromHome(R.id.main_button_check_online);
        ListView listView = awaitRows(online, 3);
        chooseFromRow(listView, 0, "Download survey");
        AlertDialog downloaded = awaitDialog("The survey has been downloaded.");
        // the survey with its site, estate and the species of its tree type
        Survey alder = new SurveyManagerImpl(online).findSurveyPopulate(ids.get(0));
        assertEquals("Alder estate", alder.getSite().getEstate().getEstateName());
        assertTrue(new AssetSubTypeManagerImpl(online).getAssetSubTypesForList(ids.get(0), AssetSubTypeSortOrder.C, true, null).size() > 1);
        // it leaves the online list for the downloaded one
        assertEquals(2, listView.getAdapter().getCount());
        click(downloaded, DialogInterface.BUTTON_POSITIVE);
        assertEquals(DownloadedSurveys.class, next(online).getClass());

        online = fromHome(R.id.main_button_check_online);
        awaitRows(online, 2);
        chooseOption(online, "Download all surveys");
        awaitRows(online, 0);
        assertEquals(ids, ids(new SurveyManagerImpl(online).getListOfSurveys(true, null)));
        assertEquals(SurveyStatus.A, new SurveyManagerImpl(online).findSurvey(ids.get(2)).getSurveyStatus());
    }

    /**
     * Create survey (a status U row): a survey the landowner authorised as a template, by choosing
     * its status in the survey details and syncing (SurveyInfoActivityTest does that through the
     * app; the landowner's device is played here by its calls to the server). The app copies it as
     * a new local survey (status N) and downloads the template, which stays online; the copy
     * reaches the server with its first sync, and a second copy is refused.
     */
    @Test
    public void createSurveyFromAnAuthorisedTemplateMakesANewSurveyThatSyncsToTheServer() throws Exception {
        Map<String, String> landowner = account("online-create-landowner@example.com", AccountProductCode.ESTATE_MANAGER);
        new SurveyorManagerImpl(TestApp.context()).logoutAccount();
        Map<String, String> consultant = account("online-create@example.com", AccountProductCode.ARB_FREE_TRIAL);
        UUID template = createClient(consultant, "online-create-landowner@example.com", "Alder");
        createClient("Birch");
        authorise(landowner, template);

        Activity online = fromHome(R.id.main_button_check_online);
        ListView listView = awaitRows(online, 2);
        assertEquals("Alder estate | Alder site | Alder (Tree Safety) | Authorised to create | ", rowText(listView, 0));
        chooseFromRow(listView, 0, "Create survey");
        click(awaitDialog(online.getString(R.string.create_survey_success1)), DialogInterface.BUTTON_POSITIVE);
        Activity surveys = next(online);
        SurveyManagerImpl manager = new SurveyManagerImpl(surveys);
        List<UUID> local = ids(manager.getListOfSurveys(true, null));
        assertEquals(1, local.size());
        Survey copy = manager.findSurvey(local.get(0));
        assertNotEquals(template, copy.getSurveyId());
        assertEquals(SurveyStatus.N, copy.getSurveyStatus());
        assertEquals(manager.findSurvey(template).getSite().getSiteId(), copy.getSite().getSiteId());
        ListView surveysView = surveys.findViewById(android.R.id.list);
        assertEquals("Alder estate | Alder site | " + copy.getSurveyName() + " (Tree Safety) | New | ", rowText(surveysView, 0));

        assertTrue(sync(surveysView, 0).startsWith("Sync complete."));
        Survey copyOnServer = onServer(consultant, copy.getSurveyId()).getSurveys().iterator().next();
        assertEquals(List.of(copy.getSurveyName(), SurveyStatus.N), List.of(copyOnServer.getSurveyName(), copyOnServer.getSurveyStatus()));
        assertEquals(SurveyStatus.U, onServer(consultant, template).getSurveys().iterator().next().getSurveyStatus());

        online = fromHome(R.id.main_button_check_online);
        chooseFromRow(awaitRows(online, 2), 0, "Create survey");
        awaitDialog(online.getString(R.string.create_survey_already_exists));
    }

    /** Download all, after the Authorised row was tapped and its menu cancelled, downloads the active survey. */
    @Test
    public void downloadAllAfterTappingAnAuthorisedRowDownloadsTheActiveSurveys() throws Exception {
        Map<String, String> landowner = account("online-all-landowner@example.com", AccountProductCode.ESTATE_MANAGER);
        new SurveyorManagerImpl(TestApp.context()).logoutAccount();
        Map<String, String> consultant = account("online-all@example.com", AccountProductCode.ARB_FREE_TRIAL);
        authorise(landowner, createClient(consultant, "online-all-landowner@example.com", "Alder"));
        UUID birch = createClient("Birch");

        Activity online = fromHome(R.id.main_button_check_online);
        chooseFromRow(awaitRows(online, 2), 0, "Cancel");
        chooseOption(online, "Download all surveys");
        awaitDialog(online.getString(R.string.download_survey_success));
        assertEquals(List.of(birch), ids(new SurveyManagerImpl(online).getListOfSurveys(true, null)));
    }

    /** The landowner's device: the survey's status set to Authorised and synced, as the app sends it. */
    private static void authorise(Map<String, String> landowner, UUID surveyId) throws Exception {
        TreeSurveySyncBean download = onServer(landowner, surveyId);
        Survey survey = download.getSurveys().iterator().next();
        survey.setSurveyStatus(SurveyStatus.U);
        survey.setModifiedDate(new Date());
        survey.setRemoteSyncTime(download.getSyncTimeDate());
        TreeSurveySyncBean upload = new TreeSurveySyncBean(new Date(), download.getSurveyors().stream()
                .filter(account -> account.getAccountId().toString().equals(landowner.get("accountId"))).findFirst().get());
        upload.add(survey);
        Map<String, String> fields = new LinkedHashMap<>(landowner);
        fields.put("assetTypeSyncTime", download.getSyncTime().toString());
        fields.put("result", TSXStreamUtils.toXML(new XMLBean<>(upload)));
        XMLBean<?> reply = TSXStreamUtils.fromXML(TestApp.postForm("requestsyncdevice.html", fields));
        assertFalse(reply.getExceptionMessage(), reply.isException());
    }
}
