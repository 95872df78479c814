/*
 * Drives the settings screen through Robolectric the way a user would. Each test logs in a fresh
 * account, opens Settings from another screen's options menu and clicks or selects its views. It
 * then checks the stored preferences, what a reopened screen shows, dialogs, toasts and the
 * screens started next. The helpers chain together: openSettings builds and clicks the menu, next
 * pops started intents until one is of the wanted class, and start builds that activity from its
 * intent. Every click, selection and dialog answer idles the main looper afterwards, so queued
 * work has run before anything is asserted.
 */
package uk.co.dravevio.android.treesurvey.presentation.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.TestApp;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManagerImpl;
import uk.co.dravevio.android.treesurvey.business.surveyor.SurveyorManagerImpl;
import uk.co.dravevio.android.treesurvey.business.sync.SyncManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager.Preferences;
import uk.co.dravevio.android.treesurvey.presentation.AppStartTest;
import uk.co.dravevio.android.treesurvey.presentation.MainMenu;
import uk.co.dravevio.android.treesurvey.presentation.assetsubtype.FurnitureTypesList;
import uk.co.dravevio.android.treesurvey.presentation.login.AccountLogin;
import uk.co.dravevio.android.treesurvey.utils.StorageUtil;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.database.enums.AccountProductCode;

/**
 * The settings screen's jobs, each started from a screen's Settings menu item as a user would:
 * mostly the home screen's, once the furniture type list's.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsMenuTest {

    /**
     * The home screen's controller, set by logInAtHome and kept so a test can later pause and
     * resume home after a settings change.
     */
    private ActivityController<MainMenu> home;

    /** A new account logged in on the device, on the home screen. */
    private MainMenu logInAtHome() throws Exception {
        // The random UUID gives each test its own new account, so tests do not share login state
        // or stored surveys.
        TestApp.registerAndLogIn("settings-" + UUID.randomUUID() + "@example.com", AccountProductCode.ARB_FREE_TRIAL);
        // setup() runs create, start and resume, so home is showing and can build its options
        // menu.
        home = Robolectric.buildActivity(MainMenu.class).setup();
        return home.get();
    }

    /** Chooses the screen's Settings menu item and opens the screen that item starts. */
    private static SettingsMenu openSettings(Activity screen) {
        RoboMenu menu = new RoboMenu(screen);
        // Fills the fake menu as the system would; the Settings item is then found by its title
        // string, not by an id.
        screen.onCreateOptionsMenu(menu);
        menu.findMenuItem(screen.getString(R.string.settings)).click();
        // Clicking the item only records the started intent, so the settings screen has to be
        // built from that intent here.
        return (SettingsMenu) start(next(screen, SettingsMenu.class));
    }

    /**
     * Builds whatever activity class the intent names, passing the intent so its extras reach the
     * screen. It then idles the main looper so work posted while starting up has run.
     */
    private static Activity start(Intent intent) {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) classOf(intent);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // Expects an explicit intent; the class is resolved from the component's name.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Rethrown unchecked so the test helpers need not declare ClassNotFoundException.
            throw new IllegalStateException(e);
        }
    }

    /** The next screen of the class that the activity started, passing over any others. */
    private static Intent next(Activity activity, Class<?> cls) {
        Intent intent;
        // Each pass consumes one started intent. Component-less intents and other screens are
        // dropped, so later calls cannot see them, and the assertion fails once the queue runs
        // dry.
        do {
            intent = shadowOf(activity).getNextStartedActivity();
            assertTrue("no " + cls.getSimpleName() + " started", intent != null);
        } while (intent.getComponent() == null || !cls.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Lets the click's posted work, such as preference writes and dialogs, finish before the
        // caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static void select(Activity activity, int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        // Idling lets anything the selection posts run before preferences are read.
        ShadowLooper.idleMainLooper();
    }

    /** Answers the open dialog with OK and returns its texts. */
    private static String confirm() {
        // Takes the most recently shown alert dialog, so the dialog to answer must be the last one
        // opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Read before clicking, because the positive button closes the dialog.
        String message = message(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return message;
    }

    /** The texts a dialog shows: title, message and buttons. */
    private static String message(AlertDialog dialog) {
        // Joined with spaces into one string, so callers check it with contains rather than
        // equality.
        return String.join(" ", AppStartTest.visibleTexts(dialog.getWindow().getDecorView()));
    }

    /**
     * Returns the raw stored object, so assertEquals also checks its type: Integer 3 does not
     * equal the string "3".
     */
    private static Object pref(Preferences preference) {
        return PreferencesManager.getPreference(preference, TestApp.context());
    }

    private static boolean checked(Activity activity, int id) {
        // Expects a checkbox or radio-style view at that id.
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    private static int position(Activity activity, int spinnerId) {
        return ((Spinner) activity.findViewById(spinnerId)).getSelectedItemPosition();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fontSizeReThemesTheSettingsAndHomeScreens() throws Exception {
        logInAtHome();
        SettingsMenu settings = openSettings(home.get());
        // The text size at the default font size, kept as the baseline for the larger theme.
        float smallest = ((TextView) settings.findViewById(R.id.sync_optimise_data)).getTextSize();

        // Choosing position 3 stores 3, so for font size the stored value is the spinner position
        // itself.
        select(settings, R.id.font_size, 3);

        assertEquals(3, pref(Preferences.FONT_SIZE));
        // A font change closes the settings screen and starts a new one, which takes the new theme
        // from its first layout.
        assertTrue(settings.isFinishing());
        SettingsMenu large = (SettingsMenu) start(next(settings, SettingsMenu.class));
        assertEquals(3, position(large, R.id.font_size));
        // Larger text on the same view shows the restarted screen picked up the new theme.
        assertTrue(((TextView) large.findViewById(R.id.sync_optimise_data)).getTextSize() > smallest);
        AppStartTest.show(large, "settings-large-text");

        // Back on the home screen, it restarts in the new theme
        home.pause().resume();
        // Resuming home after the change makes it finish and start a fresh copy of itself; next
        // asserts that copy was started.
        assertTrue(home.get().isFinishing());
        next(home.get(), MainMenu.class);
    }

    @Test
    public void mapSettingsFromAnotherScreenAreStoredAndShownAgain() throws Exception {
        logInAtHome();
        // Opened from a screen other than home, to show that Settings and its map options work
        // from there as well.
        Activity list = Robolectric.buildActivity(FurnitureTypesList.class).setup().get();
        SettingsMenu settings = openSettings(list);

        int[] boxes = {R.id.map_gps, R.id.map_offline, R.id.map_hardware_accel, R.id.map_load_all_base_layers,
                R.id.map_show_measurements, R.id.map_show_rpa};
        Preferences[] boxPrefs = {Preferences.MAP_LOCATION_ON, Preferences.MAP_OFFLINE, Preferences.MAP_HW_ACCELERATION,
                Preferences.MAP_LOAD_ALL_BASE_LAYERS, Preferences.MAP_SHOW_MEASUREMENTS, Preferences.MAP_SHOW_RPA};
        // Each box's starting state is recorded before it is toggled, so the checks hold whatever
        // the defaults are.
        boolean[] was = new boolean[boxes.length];
        for (int i = 0; i < boxes.length; i++) {
            was[i] = checked(settings, boxes[i]);
            click(settings, boxes[i]);
        }
        // Choosing the outline icon style is stored as MAP_ICON_SOLID false.
        click(settings, R.id.map_icon_outline);
        int[] spinners = {R.id.map_rpa_colour, R.id.map_tool_size, R.id.map_icon_size, R.id.map_label_field,
                R.id.map_label_align, R.id.map_snap_tolerance, R.id.map_hit_tolerance, R.id.map_work_due_days};
        // These spinner positions store the values asserted below. Position 8 of RPA colour gives
        // "Blue", position 4 of snap tolerance gives 20 and position 3 of work-due days gives 30.
        // Only tool size and icon size store their positions unchanged.
        int[] positions = {8, 2, 6, 2, 1, 4, 0, 3};
        for (int i = 0; i < spinners.length; i++) {
            select(settings, spinners[i], positions[i]);
        }

        // Each is stored as its reader casts it
        for (int i = 0; i < boxes.length; i++) {
            // The preference's name is the failure message, so a failing box names itself.
            assertEquals(boxPrefs[i].name(), !was[i], pref(boxPrefs[i]));
        }
        assertEquals(false, pref(Preferences.MAP_ICON_SOLID));
        assertEquals("Blue", pref(Preferences.MAP_RPA_COLOUR));
        assertEquals(2, pref(Preferences.MAP_TOOL_SIZE));
        assertEquals(6, pref(Preferences.MAP_ICON_SIZE));
        assertEquals("condition", pref(Preferences.MAP_LABEL_FIELD));
        assertEquals("lm", pref(Preferences.MAP_LABEL_ALIGN));
        assertEquals(20, pref(Preferences.MAP_SNAP_TOLERANCE));
        assertEquals(0, pref(Preferences.MAP_HIT_TOLERANCE));
        assertEquals(30, pref(Preferences.MAP_WORK_DUE_DAYS));

        // The first screen is finished before reopening, so the second one reads every value back
        // from the stored preferences.
        settings.finish();
        SettingsMenu again = openSettings(list);
        for (int i = 0; i < boxes.length; i++) {
            assertEquals(!was[i], checked(again, boxes[i]));
        }
        // Outline and solid are exclusive; the reopened screen checks only the stored one.
        assertTrue(checked(again, R.id.map_icon_outline));
        assertFalse(checked(again, R.id.map_icon_solid));
        for (int i = 0; i < spinners.length; i++) {
            assertEquals(positions[i], position(again, spinners[i]));
        }
    }

    @Test
    public void photoSizeIsStoredAndDeleteAllEmptiesThePhotoStore() throws Exception {
        logInAtHome();
        // A 2048-byte file in the "site" media folder stands for one stored photo.
        File photo = new File(StorageUtil.getMediaStorage(TestApp.context(), "site"), "tree.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[2048]);
        SettingsMenu settings = openSettings(home.get());
        TextView status = settings.findViewById(R.id.photo_status);
        // The photo count is filled in asynchronously, so the test polls until the status line
        // reports one photo.
        TestApp.await(() -> status.getText().toString().startsWith("1 photos"));

        select(settings, R.id.photo_size, 4);
        // Position 4 stores 5, so for photo size the stored value is not the spinner position.
        assertEquals(5, pref(Preferences.PHOTO_SIZE));

        click(settings, R.id.photo_delete_all);
        assertTrue(confirm().contains(settings.getString(R.string.photo_delete_all_confirm)));
        // Deletion also runs asynchronously; the status drops to zero and the file itself is gone.
        TestApp.await(() -> status.getText().toString().startsWith("0 photos"));
        assertFalse(photo.exists());
    }

    @Test
    public void optimiseSyncDataIsStoredAndShownAgain() throws Exception {
        logInAtHome();
        SettingsMenu settings = openSettings(home.get());
        // Optimise-data is on by default for a new account.
        assertTrue(checked(settings, R.id.sync_optimise_data));

        click(settings, R.id.sync_optimise_data);

        assertEquals(false, pref(Preferences.SYNC_OPTIMISE_DATA));
        settings.finish();
        assertFalse(checked(openSettings(home.get()), R.id.sync_optimise_data));
    }

    @Test
    public void showLogoutReachesTheHomeScreenAndLogoutGoesToLogin() throws Exception {
        MainMenu main = logInAtHome();
        // The logout button on home is hidden until the setting is turned on.
        assertEquals(View.GONE, main.findViewById(R.id.main_button_logout).getVisibility());
        SettingsMenu settings = openSettings(main);

        click(settings, R.id.settings_checkbox_show_logout);
        // The action bar's up arrow, which closes the settings screen.
        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(settings.isFinishing());
        // The result is handed to home as a cancelled result for the intent that started settings.
        // Home shows the logout button even so, which means it re-reads the setting whatever the
        // result code.
        shadowOf(main).receiveResult(settings.getIntent(), Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_button_logout).getVisibility());

        settings = openSettings(main);
        click(settings, R.id.settings_button_logout);
        assertTrue(confirm().contains(settings.getString(R.string.main_logout_warning)));
        assertTrue(settings.isFinishing());
        next(settings, AccountLogin.class);
        // Logout clears the logged-in account as well as sending the user to the login screen.
        assertNull(new SurveyorManagerImpl(settings).getLoggedInAccount());
    }

    @Test
    public void removeAllSurveysEmptiesTheDownloadedList() throws Exception {
        logInAtHome();
        TestApp.createAndDownloadSurvey(SurveyType.TS, "Park");
        SurveyManagerImpl surveys = new SurveyManagerImpl(TestApp.context());
        // One downloaded survey is on the device before the removal.
        assertEquals(1, surveys.getListOfSurveys(true, new Date(0)).size());
        SettingsMenu settings = openSettings(home.get());

        click(settings, R.id.device_settings_button_remove_all_surveys);
        assertTrue(confirm().contains(settings.getString(R.string.remove_all_surveys_warning)));

        // Confirming brings up a second dialog that reports the removal, now the latest alert
        // dialog.
        assertTrue(message(ShadowAlertDialog.getLatestAlertDialog()).contains(settings.getString(R.string.remove_all_surveys_done)));
        assertEquals(0, surveys.getListOfSurveys(true, new Date(0)).size());
    }

    @Test
    public void deleteAccountDeletesItOnTheServerAndLogsOut() throws Exception {
        MainMenu main = logInAtHome();
        String email = new SurveyorManagerImpl(main).getLoggedInAccount().getLoginName();
        SettingsMenu settings = openSettings(main);

        click(settings, R.id.settings_button_delete);
        assertTrue(confirm().contains(settings.getString(R.string.settings_account_delete_warning)));
        // The delete request goes to the server off the main thread, so the test waits for the
        // screen to close itself.
        TestApp.await(settings::isFinishing);

        assertEquals("Your account has been deleted.", ShadowToast.getTextOfLatestToast());
        next(settings, AccountLogin.class);
        assertNull(new SurveyorManagerImpl(settings).getLoggedInAccount());
        // The server no longer knows the account: the app's login with it fails
        AtomicBoolean done = new AtomicBoolean();
        // Tries the app's own login with the deleted account's email; the callback sets done once
        // the attempt ends and the outcome is left in preferences.
        new SyncManagerImpl(TestApp.context()).accountLogin(TestApp.context(), new Handler(Looper.getMainLooper()),
                () -> done.set(true), email, "secret1");
        TestApp.await(done::get);
        assertEquals(false, pref(Preferences.REQUEST_SURVEYOR_PROFILE_RESULT));
        assertEquals("Invalid email or password.", pref(Preferences.REQUEST_SURVEYOR_PROFILE_RESULT_VALUE));
    }

    @Test
    public void deleteAccountRefusedShowsTheServersMessage() throws Exception {
        MainMenu main = logInAtHome();
        // With the stored token replaced by "stale", the server refuses the deletion. The screen
        // then stays open, keeps the account and shows the server's message.
        PreferencesManager.storePreference(Preferences.AUTHENTICAN_TOKEN, "stale", main);
        SettingsMenu settings = openSettings(main);

        click(settings, R.id.settings_button_delete);
        confirm();
        // Polls because the refusal arrives asynchronously, until the latest dialog is the one
        // carrying the server's message.
        TestApp.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message(ShadowAlertDialog.getLatestAlertDialog()).contains("no longer valid"));

        assertFalse(settings.isFinishing());
        assertTrue(new SurveyorManagerImpl(settings).getLoggedInAccount() != null);
    }

    @Test
    public void privacyTermsAndContactAreLinks() throws Exception {
        logInAtHome();
        SettingsMenu settings = openSettings(home.get());

        TextView privacy = settings.findViewById(R.id.settings_privacy_link);
        // LinkMovementMethod is what makes the text's link spans respond to taps.
        assertTrue(privacy.getMovementMethod() instanceof LinkMovementMethod);
        URLSpan link = ((Spanned) privacy.getText()).getSpans(0, privacy.length(), URLSpan.class)[0];
        // Clicking a URLSpan starts an ACTION_VIEW intent whose data is the span's URL, read here
        // as the next started activity.
        link.onClick(privacy);
        Intent view = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(link.getURL(), view.getDataString());
        assertTrue(link.getURL().startsWith("https://"));
        TextView terms = settings.findViewById(R.id.settings_t_and_c_link);
        // The terms text carries exactly one link.
        assertEquals(1, ((Spanned) terms.getText()).getSpans(0, terms.length(), URLSpan.class).length);
        TextView contact = settings.findViewById(R.id.settings_contact);
        // The contact line links to the contact address as a mailto: URL.
        assertEquals("mailto:" + settings.getString(R.string.settings_contact_email),
                ((Spanned) contact.getText()).getSpans(0, contact.length(), URLSpan.class)[0].getURL());
    }
}
