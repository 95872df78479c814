/*
 * Checks the welcome screen shown after a login, followed by the home screen. A student account is
 * registered and logged in, and the welcome screen opens as the login screen would open it. The
 * test answers the two permission dialogs that the screen shows and checks the preferences that
 * the answers store. It then proceeds to the home screen and checks that it greets instead of
 * opening another screen.
 */
package uk.co.dravevio.android.treesurvey.presentation.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.TestApp;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager.Preferences;
import uk.co.dravevio.android.treesurvey.presentation.AppStartTest;
import uk.co.dravevio.android.treesurvey.presentation.MainMenu;
import uk.co.dravevio.android.treesurvey.presentation.MainMenuTest;
import uk.co.dravevio.treesurveycommon.database.enums.AccountProductCode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountSuccessTest {

    /**
     * Collects the visible texts of a dialog's window.
     */
    private static List<String> texts(Dialog dialog) {
        return AppStartTest.visibleTexts(dialog.getWindow().getDecorView());
    }

    @Test
    public void welcomeAsksItsQuestionsThenTheHomeScreenGreets() throws Exception {
        TestApp.registerAndLogIn(AccountLoginTest.uniqueEmail("welcome"), AccountProductCode.ARB_STUDENT);
        // as the login screen opens it after a login
        Activity success = AppStartTest.follow(new Intent(TestApp.context(), AccountSuccess.class));
        AppStartTest.show(success, "account_success");
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // The location dialog is expected just before the device dialog, as the last two shown; a
        // change in their order breaks these two lookups.
        Dialog location = dialogs.get(dialogs.size() - 2);
        Dialog device = dialogs.get(dialogs.size() - 1);
        assertTrue(texts(location).contains(success.getString(R.string.main_permission_location_request)));
        assertTrue(texts(device).contains(success.getString(R.string.main_permission_device_request)));
        ((AlertDialog) device).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ((AlertDialog) location).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the tasks queued by the button clicks, so the preferences are stored before they
        // are read.
        ShadowLooper.idleMainLooper();
        assertTrue((Boolean) PreferencesManager.getPreference(Preferences.PERMISSION_DEVICE, success));
        assertFalse((Boolean) PreferencesManager.getPreference(Preferences.PERMISSION_LOCATION, success));

        success.findViewById(R.id.proceed_button).performClick();
        // Starts the home screen from the intent the proceed button started.
        Activity home = MainMenuTest.open(shadowOf(success).getNextStartedActivity());
        assertEquals(MainMenu.class, home.getClass());
        // after a login the home screen greets, instead of opening the changes page
        assertTrue(texts(ShadowDialog.getLatestDialog()).toString(),
                texts(ShadowDialog.getLatestDialog()).contains(success.getString(R.string.main_just_loggin_in_msg)));
        // No other screen is started from the home screen after a login.
        assertTrue(MainMenuTest.started(home).isEmpty());
        // Waits for the home screen's version check to finish before the test ends.
        MainMenuTest.awaitVersionCheck(home);
    }
}
