/*
 * Tests the register screen, which is reached from the login screen's sign-up button at the app's
 * start. One test fills in every field, registers against the server and checks the account stored
 * on the device. The other checks that the form's own checks stop a send, and in which order they
 * run. The type helper sets a text field directly, and the tap-and-wait step comes from the login
 * test.
 */
package uk.co.dravevio.android.treesurvey.presentation.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.dravevio.android.treesurvey.presentation.login.AccountLoginTest.clickAndAwait;
import static uk.co.dravevio.android.treesurvey.presentation.login.AccountLoginTest.launch;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.TestApp;
import uk.co.dravevio.android.treesurvey.business.surveyor.SurveyorManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.presentation.AppStartTest;
import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.database.enums.AccountProductCode;
import uk.co.dravevio.treesurveycommon.presentation.bean.NameAndId;
import uk.co.dravevio.treesurveycommon.utils.GeometryUtilFactory;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountRegisterTest {

    /** The register screen, from the login screen's sign-up button at the app's start. */
    static Activity openRegister() throws Exception {
        // The server must be running before the app starts, as registering sends a request to it.
        TestApp.startServer();
        Activity login = launch();
        login.findViewById(R.id.signup_button).performClick();
        // The sign-up tap only records the started intent; follow opens it and any screen it leads
        // to.
        return AppStartTest.follow(shadowOf(login).getNextStartedActivity());
    }

    /**
     * Sets the text at once, without typing key by key.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void registeringCreatesTheAccountAndStoresItOnTheDevice() throws Exception {
        Activity register = openRegister();
        String email = AccountLoginTest.uniqueEmail("register");
        type(register, R.id.register_edit_text_email, email);
        type(register, R.id.register_edit_text_password, "secret1");
        type(register, R.id.register_edit_text_password_confirm, "secret1");
        type(register, R.id.register_edit_text_forename, "Rita");
        type(register, R.id.register_edit_text_surname, "Rowan");
        ((RadioButton) register.findViewById(R.id.register_consultant)).setChecked(true);
        ((Spinner) register.findViewById(R.id.map_regional_epsg)).setSelection(NameAndId.getIndex(GeometryUtilFactory.getRegional(), 27700));
        ((CheckBox) register.findViewById(R.id.register_checkbox_accept)).setChecked(true);
        AppStartTest.show(register, "account_register");

        // Waits for the progress dialog of the request to close before the checks run.
        clickAndAwait(register.findViewById(R.id.register_button));
        assertEquals(AccountSuccess.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        Account account = new SurveyorManagerImpl(TestApp.context()).getLoggedInAccount();
        assertEquals(email, account.getLoginName());
        assertEquals("Rita Rowan", account.getPerson().getFullName());
        // A consultant account is expected to get the free-trial product code.
        assertEquals(AccountProductCode.ARB_FREE_TRIAL, account.getProductCode());
        // The regional entry picked on the form is kept as a device preference as well as being
        // sent.
        assertEquals(27700, PreferencesManager.getPreference(PreferencesManager.Preferences.MAP_NATIONAL_GRID, register));
    }

    @Test
    public void theFormsChecksShowTheirMessageAndSendNothing() throws Exception {
        Activity register = openRegister();
        type(register, R.id.register_edit_text_email, AccountLoginTest.uniqueEmail("checks"));
        type(register, R.id.register_edit_text_password, "secret1");
        // The confirm field differs from the password, so the first check to fail is the password
        // match.
        type(register, R.id.register_edit_text_password_confirm, "secret2");
        type(register, R.id.register_edit_text_forename, "Rita");
        type(register, R.id.register_edit_text_surname, "Rowan");
        ((RadioButton) register.findViewById(R.id.register_student)).setChecked(true);
        register.findViewById(R.id.register_button).performClick();
        // The mismatch is reported by a toast, and the accept check is not reached.
        assertEquals(register.getString(R.string.password_invalid_confirm), ShadowToast.getTextOfLatestToast());

        type(register, R.id.register_edit_text_password_confirm, "secret1");
        register.findViewById(R.id.register_button).performClick();
        // With the passwords now equal, the unticked accept box is the next check that fails.
        assertEquals(register.getString(R.string.register_accept_error), ShadowToast.getTextOfLatestToast());
        // A failed check leaves the button clickable, so the user can fix the form and send again.
        assertTrue(register.findViewById(R.id.register_button).isClickable());
        assertNull(shadowOf(register).getNextStartedActivity());
    }
}
