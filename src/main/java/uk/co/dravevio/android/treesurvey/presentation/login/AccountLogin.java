/*
 * Drives a sign-in screen that sends either an email and password or a Google ID token to the sync
 * layer, then shows the outcome. Both paths give the sync manager the shared handler and
 * runInUIThread, and show a progress dialog while the request runs. runInUIThread reads a success
 * flag and a message from preferences, so the sync layer must store both before it posts the
 * runnable. On success the screen moves to the success page and finishes. On failure it re-enables
 * the login button, shows an error and may reveal a server-domain field, whose value is saved as
 * the server domain before each password login.
 */
package uk.co.dravevio.android.treesurvey.presentation.login;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import com.google.android.gms.common.SignInButton;
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.business.sync.SyncManager;
import uk.co.dravevio.android.treesurvey.business.sync.SyncManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager.Preferences;
import uk.co.dravevio.android.treesurvey.presentation.activity.TSActivity;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.android.treesurvey.utils.ProgressDialog2;
import uk.co.dravevio.treesurveycommon.database.enums.AuthProvider;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;
import uk.co.dravevio.treesurveycommon.validator.EmailValidator;

public class AccountLogin extends TSActivity {
    private static final int OAUTH_GOOGLE_SIGN_IN = 700;
    private Button loginButton;
    private ProgressDialog2 progressDialog;
    /**
     * Created while the activity is being built on the main thread, so a runnable posted to it
     * runs on that thread and can safely touch views.
     */
    private final Handler handler = new Handler();

    /**
     * One completion callback is shared by the password and Google paths, so the result handling
     * below is the same for either login.
     */
    private final Runnable runInUIThread = new Runnable() {
        public void run() {
            // The dialog may already be gone, for example after onDestroy has dismissed it. In
            // that case there is nothing to dismiss.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // The flag picks the branch and the message becomes either the success toast or the
            // error text; both are read through getAndRemovePreference as a pair.
            boolean result = (Boolean) PreferencesManager.getAndRemovePreference(PreferencesManager.Preferences.REQUEST_SURVEYOR_PROFILE_RESULT,
                    AccountLogin.this);
            String message = (String) PreferencesManager.getAndRemovePreference(PreferencesManager.Preferences.REQUEST_SURVEYOR_PROFILE_RESULT_VALUE,
                    AccountLogin.this);
            Logger.logMessage(Logger.LogLevel.INFO, this, result + "\t" + message);
            if (result) {
                Toast.makeText(AccountLogin.this, message, Toast.LENGTH_LONG).show();
                // The toast is created against this activity before it finishes and moves on to
                // the success screen.
                goToScreenAndFinish(AccountSuccess.class);
            } else {
                // The click handler made the button unclickable for the request, so without this
                // line a failed login would leave the user unable to retry.
                loginButton.setClickable(true);
                message = improveConnectionErrorMessage(message);
                showErrorDialog(AccountLogin.this, message);

                // Check if developer build
                EditText _etEmail = (EditText) findViewById(R.id.login_edit_text_email);
                // In a debuggable build the domain row is shown and filled with a fixed address,
                // replacing whatever onCreate loaded from preferences.
                if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    // Developer build, show domain
                    TextView tv = (TextView) findViewById(R.id.debug_tv_domain);
                    EditText edit = (EditText) findViewById(R.id.debug_et_domain);
                    tv.setVisibility(View.VISIBLE);
                    edit.setVisibility(View.VISIBLE);
                    edit.setText("http://203.0.113.10");
                } else if ("tester@demo.example".equals(_etEmail.getText().toString())) {
                    // Test account, show domain
                    TextView tv = (TextView) findViewById(R.id.debug_tv_domain);
                    EditText edit = (EditText) findViewById(R.id.debug_et_domain);
                    tv.setVisibility(View.VISIBLE);
                    edit.setVisibility(View.VISIBLE);
                    edit.setText("http://203.0.113.10");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_login);

        ((TextView) findViewById(R.id.settings_privacy_link)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) findViewById(R.id.settings_t_and_c_link)).setMovementMethod(LinkMovementMethod.getInstance());
        loginButton = (Button) findViewById(R.id.login_button);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText editEmail = (EditText) findViewById(R.id.login_edit_text_email);
                EditText editPassword = (EditText) findViewById(R.id.login_edit_text_password);
                // The email is trimmed in the field itself before validation, so the validator and
                // accountLogin see the same trimmed text.
                editEmail.setText(editEmail.getText().toString().trim());
                // If the debug domain field is shown, store its value as the server domain
                EditText etDomain = (EditText) findViewById(R.id.debug_et_domain);
                // A hidden domain row leaves the stored domain untouched, and the preference is
                // written before the sync manager is constructed or called.
                if (etDomain.getVisibility() == View.VISIBLE) {
                    String domain = etDomain.getText().toString().trim();
                    // The text was trimmed first, so a field holding only spaces becomes empty and
                    // removes the stored domain instead of saving a blank one.
                    if (StringUtils.isEmpty(domain)) {
                        PreferencesManager.removePreference(Preferences.SERVER_DOMAIN, AccountLogin.this);
                    } else {
                        PreferencesManager.storePreference(Preferences.SERVER_DOMAIN, domain, AccountLogin.this);
                    }
                }
                EmailValidator emailValidator = new EmailValidator();
                // An invalid address stops here with a toast, sends nothing and leaves the button
                // clickable.
                if (!emailValidator.isValid(editEmail.getText().toString())) {
                    Toast.makeText(view.getContext(), getResources().getString(R.string.email_invalid_format),
                            Toast.LENGTH_LONG).show();
                } else {
                    // The button is disabled before sending so a second tap cannot start a
                    // duplicate login. It becomes clickable again only on failure, in
                    // runInUIThread or handleGoogleLoginFailure.
                    loginButton.setClickable(false);
                    SyncManager syncManager = new SyncManagerImpl(AccountLogin.this);
                    syncManager.accountLogin(AccountLogin.this, handler, runInUIThread, editEmail.getText().toString(),
                            editPassword.getText().toString());
                    // The dialog is shown only after the request has been handed off;
                    // runInUIThread or onDestroy dismisses it.
                    progressDialog = ProgressDialog2.show(view.getContext(),
                            getResources().getString(R.string.requesting_data_please_wait));
                }
            }
        });
        Button signUp = (Button) findViewById(R.id.signup_button);
        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToScreen(AccountRegister.class);
            }
        });

        // Also setup for debug / staging
        EditText et = (EditText) findViewById(R.id.debug_et_domain);
        TextView tv = (TextView) findViewById(R.id.debug_tv_domain);
        // The domain field is filled from the stored preference on every create, so a domain saved
        // by an earlier login reappears. The row stays hidden unless the build is debuggable or a
        // failed login reveals it.
        et.setText((String) PreferencesManager.getPreference(Preferences.SERVER_DOMAIN, this));
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            tv.setVisibility(View.VISIBLE);
            et.setVisibility(View.VISIBLE);
        }

        // This is the Google login button
        SignInButton signInButton = findViewById(R.id.google_sign_in_button);
        signInButton.setSize(SignInButton.SIZE_WIDE);
        signInButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The option is built with the web server client id resource, which the returned
                // ID token is issued for.
                GetSignInWithGoogleOption signInWithGoogleOption = new GetSignInWithGoogleOption.Builder(AccountLogin.this.getString(R.string.login_web_server_client_id)).build();
                GetCredentialRequest request = new GetCredentialRequest.Builder()
                        .addCredentialOption(signInWithGoogleOption)
                        .build();
                CredentialManager credentialManager = CredentialManager.create(AccountLogin.this);
                // The Runnable::run executor runs callbacks on whatever thread the credential
                // manager uses, so each outcome is re-posted with runOnUiThread before it touches
                // views. Passing null as the cancellation signal means the request cannot be
                // cancelled from here.
                credentialManager.getCredentialAsync(AccountLogin.this, request, null, Runnable::run, new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                    @Override
                    public void onResult(GetCredentialResponse result) {
                        AccountLogin.this.runOnUiThread(
                                () -> AccountLogin.this.handleGoogleLoginSuccess(credentialManager, result));
                    }

                    @Override
                    public void onError(@NonNull GetCredentialException e) {
                        AccountLogin.this.runOnUiThread(
                                () -> AccountLogin.this.handleGoogleLoginFailure(e.getMessage()));
                    }
                });
            }
        });
    }

    /**
     * Only a CustomCredential whose type is the Google ID token type is accepted; every other case
     * goes to handleGoogleLoginFailure. An accepted credential's email and raw ID token go to
     * accountOAuthLogin with the google provider, and the same dialog and runInUIThread flow as
     * password login follows.
     */
    private void handleGoogleLoginSuccess(CredentialManager credentialManager, GetCredentialResponse result) {
        Credential credential = result.getCredential();
        // Check if credential is of type Google ID
        if (credential instanceof CustomCredential) {
            if (GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(((CustomCredential) credential).getType())) {
                // createFrom reads the credential's data bundle into the token and account fields.
                GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.getData());
                String email = googleIdTokenCredential.getId();
                // For this credential getId is the account email. A null id, or one without an at
                // sign such as abc, is treated as missing and reported as a failure.
                if (email == null || !email.contains("@")) {
                    handleGoogleLoginFailure("For some reason, Google is not providing your Google Email address. Please login above.");
                } else {
                    SyncManager syncManager = new SyncManagerImpl(AccountLogin.this);
                    syncManager.accountOAuthLogin(AccountLogin.this, handler, runInUIThread, email,
                            AuthProvider.google, googleIdTokenCredential.getIdToken());
                    progressDialog = ProgressDialog2.show(AccountLogin.this,
                            getResources().getString(R.string.requesting_data_please_wait));
                }
            } else { // Catch any unrecognised credential type
                handleGoogleLoginFailure("unrecognized Google custom credential type");
            }
        } else { // Catch any unrecognised credential class
            handleGoogleLoginFailure("unrecognized Google credential type");
        }
        // This runs after every branch, success or failure, and clears the credential state held
        // by the provider. Both of its outcomes are ignored.
        credentialManager.clearCredentialStateAsync(new ClearCredentialStateRequest(), null, Runnable::run, new CredentialManagerCallback<Void, ClearCredentialException>() {
            @Override
            public void onResult(Void ignored) {
                // Successful Google logout
            }

            @Override
            public void onError(@NonNull ClearCredentialException ignored) {
                // Failed to logout - nothing is done in this situation
            }
        });
    }

    /**
     * The Google failure branches and the credential error callback all end here. The message gets
     * a prefix, so an unknown class shows as Google login failed: unrecognized Google credential
     * type.
     */
    private void handleGoogleLoginFailure(String message) {
        loginButton.setClickable(true);
        showErrorDialog(this, "Google login failed: " + message);
    }

    @Override
    public void onDestroy() {
        // The dialog stays shown while stopped, so runInUIThread can dismiss it when the result
        // arrives. It is dismissed here if the activity goes away first.
        if (progressDialog != null) {
            // Setting the field to null means a runInUIThread that runs later skips the dismiss.
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }
}
