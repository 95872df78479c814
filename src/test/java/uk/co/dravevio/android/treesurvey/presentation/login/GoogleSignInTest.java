/*
 * Checks that a Google account on the device cannot log in before it is registered, that
 * registering with it fills the form from the account and logs it in, and that the registered
 * account then refuses a password and signs in only through the Google button. The register and
 * login screens are both opened first and kept alive for the whole test, so the second half reuses
 * the same login activity after logging out. Helpers from AccountLoginTest and AccountRegisterTest
 * launch the screens, click and wait for background work, and collect the texts of shown dialogs.
 */
package uk.co.dravevio.android.treesurvey.presentation.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.dravevio.android.treesurvey.presentation.login.AccountLoginTest.clickAndAwait;
import static uk.co.dravevio.android.treesurvey.presentation.login.AccountLoginTest.dialogTexts;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.GoogleSignInStandIn;
import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.TestApp;
import uk.co.dravevio.android.treesurvey.business.surveyor.SurveyorManagerImpl;

/**
 * Google sign-in on the login and register screens, with the sign-in stand-in as the device's
 * Google account.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest {

    /** The button inside the Google sign-in button, which takes the user's tap. */
    private static View googleButton(Activity activity) {
        // Clicks go to the first child of the sign-in button's container, the view that takes the
        // tap, not to the container itself.
        return ((ViewGroup) activity.findViewById(R.id.google_sign_in_button)).getChildAt(0);
    }

    @Test
    public void googleAccountMustBeRegisteredThenSignsIn() throws Exception {
        // A fresh address, so no account exists for it yet; the first error assertion depends on
        // that.
        String email = AccountLoginTest.uniqueEmail("google");
        GoogleSignInStandIn.install(TestApp.context(), email, "Gill", "Green");
        Activity register = AccountRegisterTest.openRegister();
        Activity login = AccountLoginTest.launch();
        // clickAndAwait waits for the sign-in attempt to finish before the dialog texts are read.
        // The address has no account yet, so login must report the sign-up error.
        clickAndAwait(googleButton(login));
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Error: There is no account for " + email + ". Please sign up first."));

        // A plain click is enough here: the next assertions read fields that the register screen
        // has filled from the account by the time the click returns.
        googleButton(register).performClick();
        // The e-mail label has two lines: the address, then the provider on its own line.
        assertEquals(email + "\n via google", ((TextView) register.findViewById(R.id.register_oauth_email)).getText().toString());
        assertEquals("Gill", ((EditText) register.findViewById(R.id.register_edit_text_forename)).getText().toString());
        ((RadioButton) register.findViewById(R.id.register_landowner)).setChecked(true);
        ((CheckBox) register.findViewById(R.id.register_checkbox_accept)).setChecked(true);
        // The landowner choice and the accept checkbox are set first, and the register button is
        // clicked only after them.
        clickAndAwait(register.findViewById(R.id.register_button));
        assertEquals(AccountSuccess.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertEquals(email, new SurveyorManagerImpl(TestApp.context()).getLoggedInAccount().getLoginName());

        // the account has no password: it signs in with Google only
        new SurveyorManagerImpl(TestApp.context()).logoutAccount();
        ((EditText) login.findViewById(R.id.login_edit_text_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_edit_text_password)).setText("secret1");
        // With a password typed, login refuses the Google-only account and points the user to the
        // Google button.
        clickAndAwait(login.findViewById(R.id.login_button));
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Error: This account signs in with Google. Please use Sign in with Google."));
        // The same login activity is reused, after the logout above, to show that the Google
        // button still signs this account in.
        clickAndAwait(googleButton(login));
        assertEquals(AccountSuccess.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(email, new SurveyorManagerImpl(TestApp.context()).getLoggedInAccount().getLoginName());
    }
}
