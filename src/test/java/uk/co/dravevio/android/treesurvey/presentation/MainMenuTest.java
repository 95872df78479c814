/*
 * Tests the home screen with accounts registered on the survey server replacement, and provides
 * helpers that other screen tests reuse. open builds one activity from an intent without following
 * further starts, home waits for the version check the home screen begins, and started drains the
 * intents an activity has launched. The tests check that buttons and menu items open their
 * screens, that a server message and a product's limits show, and that logout appears only once
 * its setting is ticked.
 */
package uk.co.dravevio.android.treesurvey.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.TestApp;
import uk.co.dravevio.android.treesurvey.business.connection.thread.RequestVersionThread;
import uk.co.dravevio.android.treesurvey.business.surveyor.SurveyorManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager.Preferences;
import uk.co.dravevio.android.treesurvey.presentation.login.AccountLogin;
import uk.co.dravevio.android.treesurvey.presentation.login.AccountLoginTest;
import uk.co.dravevio.android.treesurvey.presentation.settings.SettingsMenu;
import uk.co.dravevio.android.treesurvey.presentation.survey.DownloadedSurveys;
import uk.co.dravevio.android.treesurvey.presentation.survey.OnlineSurveys;
import uk.co.dravevio.android.treesurvey.presentation.web.CreateClient;
import uk.co.dravevio.treesurveycommon.database.enums.AccountProductCode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMenuTest {

    /** Opens the screen of the intent as the app's startActivity does (the home screen asks the system for permissions, so follow cannot pass it). */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws Exception {
        // Unlike AppStartTest.follow, only one activity is built, and the caller chooses which
        // started intent to open next.
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static boolean checkingVersion() {
        // A version check counts as running while any live thread is a RequestVersionThread, so no
        // reference to the thread the screen started is needed.
        return Thread.getAllStackTraces().keySet().stream().anyMatch(thread -> thread instanceof RequestVersionThread);
    }

    /** Waits until the home screen's version check is done and shown. */
    public static void awaitVersionCheck(Activity home) {
        // Both conditions must hold: no request thread is alive and a request timestamp is stored,
        // so the check has finished and saved its time. Meanwhile await idles the main looper so
        // results posted to it are applied.
        TestApp.await(() -> !checkingVersion() && PreferencesManager.getPreference(Preferences.SERVER_REQUEST_TIMESTAMP, home) != null);
    }

    /** The home screen as Start opens it, once its version check is done. */
    public static Activity home() throws Exception {
        Activity home = open(new Intent(TestApp.context(), MainMenu.class));
        awaitVersionCheck(home);
        return home;
    }

    /** The app's screens the activity has started since last asked; the system's permission requests are left out. */
    public static List<Intent> started(Activity activity) {
        List<Intent> screens = new ArrayList<>();
        // getNextStartedActivity removes each intent it returns, so one call empties the queue and
        // later calls see only newer starts. Intents without a component, such as permission
        // requests, are skipped.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null) {
                screens.add(intent);
            }
        }
        return screens;
    }

    private static String opened(Activity activity) {
        // This throws IndexOutOfBoundsException if nothing was started since the last drain.
        return started(activity).get(0).getComponent().getClassName();
    }

    @Test
    public void homeScreenShowsTheUserAndItsButtonsAndMenuOpenTheirScreens() throws Exception {
        TestApp.registerAndLogIn(AccountLoginTest.uniqueEmail("home"), AccountProductCode.ARB_FREE_TRIAL);
        Activity home = home();
        assertTrue(AppStartTest.show(home, "main_menu").contains("Sam Surveyor"));
        // Drains the intents started while the screen opened, so each opened() below sees only the
        // screen its own click started.
        started(home);

        home.findViewById(R.id.main_button_check_online).performClick();
        assertEquals(OnlineSurveys.class.getName(), opened(home));
        home.findViewById(R.id.main_button_surveys).performClick();
        assertEquals(DownloadedSurveys.class.getName(), opened(home));
        home.findViewById(R.id.main_button_create_client).performClick();
        assertEquals(CreateClient.class.getName(), opened(home));
        home.findViewById(R.id.main_button_help).performClick();
        assertEquals(HelpPage.class.getName(), opened(home));

        // A RoboMenu stands in for the action bar's menu, so onCreateOptionsMenu fills it and its
        // items can be clicked by title.
        RoboMenu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        menu.findMenuItem(home.getString(R.string.help)).click();
        assertEquals(HelpPage.class.getName(), opened(home));
        menu.findMenuItem(home.getString(R.string.settings)).click();
        assertEquals(SettingsMenu.class.getName(), opened(home));
        menu.findMenuItem(home.getString(R.string.main_recent_changes)).click();
        // The recent-changes item opens the help page with HELP_ID set to the changes text, and
        // getIntExtra returns 0 if the extra is missing.
        assertEquals(R.string.about_changes, started(home).get(0).getIntExtra(HelpPage.HELP_ID, 0));
    }

    @Test
    public void serverMessagesComeFromAVersionCheckAtMostOncePerHalfHour() throws Exception {
        String email = AccountLoginTest.uniqueEmail("messages");
        TestApp.registerAndLogIn(email, AccountProductCode.ARB_STUDENT);
        // the account logs in on another device, so the server no longer takes this device's token
        TestApp.postForm("login.html", Map.of("email", email, "password", "secret1", "protocol", "19"));
        Activity home = home();
        TextView message = home.findViewById(R.id.main_user_message);
        // The server's refusal of the old token comes back through the version check and is shown
        // on the home screen.
        assertEquals("Your login is no longer valid. Please log in again.", message.getText().toString());
        assertEquals(View.VISIBLE, message.getVisibility());
        // a student's product may not create clients
        assertEquals(View.GONE, home.findViewById(R.id.main_button_create_client).getVisibility());

        // checked holds the time of the first check. Reopening the home screen straight away must
        // start no new check and leave this time unchanged.
        Object checked = PreferencesManager.getPreference(Preferences.SERVER_REQUEST_TIMESTAMP, home);
        open(new Intent(TestApp.context(), MainMenu.class));
        assertFalse(checkingVersion());
        assertEquals(checked, PreferencesManager.getPreference(Preferences.SERVER_REQUEST_TIMESTAMP, home));
    }

    @Test
    public void logoutShowsWhenTheSettingAsksAndLogsOut() throws Exception {
        TestApp.registerAndLogIn(AccountLoginTest.uniqueEmail("logout"), AccountProductCode.ARB_FREE_TRIAL);
        Activity home = home();
        View logout = home.findViewById(R.id.main_button_logout);
        // The logout button starts out gone.
        assertEquals(View.GONE, logout.getVisibility());

        RoboMenu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        menu.findMenuItem(home.getString(R.string.settings)).click();
        Intent settingsIntent = started(home).get(0);
        Activity settings = open(settingsIntent);
        ((CheckBox) settings.findViewById(R.id.settings_checkbox_show_logout)).performClick();
        settings.finish();
        // receiveResult delivers the settings screen's result to the home screen as a cancel with
        // no data, and the button is expected to be visible afterwards.
        shadowOf(home).receiveResult(settingsIntent, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, logout.getVisibility());

        logout.performClick();
        // The confirmation dialog's positive button logs out. Idling lets posted work run before
        // the login screen and the cleared account are checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(AccountLogin.class.getName(), opened(home));
        assertNull(new SurveyorManagerImpl(TestApp.context()).getLoggedInAccount());
    }
}
