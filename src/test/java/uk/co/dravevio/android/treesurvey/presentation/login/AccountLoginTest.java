/*
 * Tests the login screen against the server, and holds the app-start and dialog helpers that the
 * register test reuses. launch starts the app as the launcher would. clickAndAwait taps a view and
 * waits on the progress dialog that the tap shows. The login test registers an account, logs out,
 * and then checks both a wrong and a right password.
 */
package uk.co.dravevio.android.treesurvey.presentation.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.UUID;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.TestApp;
import uk.co.dravevio.android.treesurvey.business.surveyor.SurveyorManagerImpl;
import uk.co.dravevio.android.treesurvey.presentation.AppStartTest;
import uk.co.dravevio.android.treesurvey.presentation.TreeSurveyStart;
import uk.co.dravevio.treesurveycommon.database.enums.AccountProductCode;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    /** Launches the app as the launcher does and follows its screens until one stays. */
    public static Activity launch() {
        // follow keeps going through the screens that the start activity hands on to, and returns
        // the one that stays.
        return AppStartTest.follow(new Intent(Intent.ACTION_MAIN).setClass(TestApp.context(), TreeSurveyStart.class));
    }

    /** Taps the view and waits until the progress dialog its request shows is gone. */
    public static void clickAndAwait(View view) {
        view.performClick();
        // The dialog is read right after the tap, so the tap must show a progress dialog;
        // otherwise this waits on whatever dialog was shown last.
        Dialog progress = ShadowDialog.getLatestDialog();
        TestApp.await(() -> !progress.isShowing());
    }

    /** The texts of the dialog shown last. */
    public static List<String> dialogTexts() {
        // Reads the dialog shown last, so after clickAndAwait these are the texts of whatever the
        // response showed.
        return AppStartTest.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    public static String uniqueEmail(String name) {
        return name + "-" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndTheRightOneLogsIn() throws Exception {
        String email = uniqueEmail("login");
        TestApp.registerAndLogIn(email, AccountProductCode.ARB_FREE_TRIAL);
        // Logging out makes the launch below end on the login screen instead of a logged-in
        // screen.
        new SurveyorManagerImpl(TestApp.context()).logoutAccount();
        Activity login = launch();
        assertEquals(AccountLogin.class, login.getClass());

        ((EditText) login.findViewById(R.id.login_edit_text_email)).setText(" " + email);
        ((EditText) login.findViewById(R.id.login_edit_text_password)).setText("wrong1");
        clickAndAwait(login.findViewById(R.id.login_button));
        // The texts are passed as the failure message, so a mismatch shows what the dialog really
        // said.
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Error: Invalid email or password."));
        assertNull(shadowOf(login).getNextStartedActivity());
        // After a failed login no screen is started and no account is stored as logged in.
        assertNull(new SurveyorManagerImpl(TestApp.context()).getLoggedInAccount());

        ((EditText) login.findViewById(R.id.login_edit_text_password)).setText("secret1");
        clickAndAwait(login.findViewById(R.id.login_button));
        assertEquals(AccountSuccess.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The email was typed with a leading space, yet the stored login name has none.
        assertEquals(email, new SurveyorManagerImpl(TestApp.context()).getLoggedInAccount().getLoginName());
    }
}
