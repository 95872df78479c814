package uk.co.dravevio.android.treesurvey.presentation.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import uk.co.dravevio.android.treesurvey.presentation.MainMenu;
import uk.co.dravevio.android.treesurvey.presentation.beans.SurveyListItemBean;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyStatus;
import uk.co.dravevio.treesurveycommon.database.enums.AccountProductCode;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.AssetSubTypeSortOrder;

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

    /** Posts the create-client page's form as the page does; returns the survey its answer hands to the app. */
    public static UUID createClient(String surveyName) throws Exception {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("accountId", new SurveyorManagerImpl(TestApp.context()).getLoggedInAccount().getAccountId().toString());
        form.put("authToken", (String) PreferencesManager.getPreference(PreferencesManager.Preferences.AUTHENTICAN_TOKEN, TestApp.context()));
        form.put("protocol", "19");
        form.put("estateName", surveyName + " estate");
        form.put("siteName", surveyName + " site");
        form.put("surveyName", surveyName);
        form.put("surveyType", "TS");
        return handedOver(TestApp.postForm("createClient.html", form));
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
     * Create survey (a status U row) copies the template as a new local survey, then downloads the
     * template. Nothing on the server replacement makes a U survey (the create-client page makes
     * active ones, and only a licensed account could set a status and sync it), so no such row is
     * offered here; this runs the copy the menu item makes, and its refusal of a second copy.
     */
    @Test
    public void createSurveyCopiesTheTemplateOnceAsANewLocalSurvey() throws Exception {
        List<UUID> ids = consultantWithSurveys("online-create@example.com", "Alder", "Birch");
        Activity online = fromHome(R.id.main_button_check_online);
        awaitRows(online, 2);
        SurveyManagerImpl surveys = new SurveyManagerImpl(online);
        Survey copy = surveys.createNewSurvey(ids.get(0));
        assertEquals(SurveyStatus.N, copy.getSurveyStatus());
        assertEquals(surveys.findSurvey(ids.get(0)).getSite().getSiteId(), copy.getSite().getSiteId());
        assertEquals(List.of(copy.getSurveyId()), ids(surveys.getListOfSurveys(true, null)));
        assertNull(surveys.createNewSurvey(ids.get(0)));
    }
}
