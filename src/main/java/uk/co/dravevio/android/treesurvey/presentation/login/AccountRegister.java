/*
 * Collects the details for a new account and sends them to the server, either as an
 * email-and-password registration or as a Google registration through the Credential Manager. The
 * authProvider and authIdToken fields carry the Google result. When they are filled, setupDisplay
 * swaps the email entry layout for a read-only summary, the register check skips the password
 * rules, and requestDataFromServer calls the OAuth registration instead. The server reply comes
 * back through runInUIThread on the handler. It reads the outcome from preferences and either
 * moves on to AccountSuccess or turns the register button back on.
 */
package uk.co.dravevio.android.treesurvey.presentation.login;

import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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

import java.util.List;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.business.sync.SyncManager;
import uk.co.dravevio.android.treesurvey.business.sync.SyncManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.presentation.activity.TSActivity;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.android.treesurvey.utils.ProgressDialog2;
import uk.co.dravevio.treesurveycommon.database.enums.AccountProductCode;
import uk.co.dravevio.treesurveycommon.database.enums.AuthProvider;
import uk.co.dravevio.treesurveycommon.presentation.bean.NameAndId;
import uk.co.dravevio.treesurveycommon.utils.GeometryUtilFactory;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;
import uk.co.dravevio.treesurveycommon.validator.EmailValidator;
import uk.co.dravevio.treesurveycommon.validator.PasswordValidator;
import uk.co.dravevio.treesurveycommon.validator.StringLengthValidator;

/**
 * A register for new Users
 * 
 */
public class AccountRegister extends TSActivity
{
	private EditText emailAddress;
	private EditText password;
	private EditText passwordConfirm;
	private EditText forename;
	private EditText surname;
	private RadioButton radio_landowner;
	private RadioButton radio_consultant;
	private RadioButton radio_student;
	private Spinner regionalEpsg;
	private CheckBox checkBox;

	/**
	 * Holds the provider name after a Google sign-in. Non-blank text here switches the screen and
	 * the request to the OAuth path.
	 */
	private EditText authProvider;
	/**
	 * ID token from the Google credential. requestDataFromServer uses the OAuth call only if this
	 * is non-blank as well as the provider being recognised.
	 */
	private EditText authIdToken;

	private ProgressDialog2 progressDialog;

	private Button loginButton;
	private Button registerButton;

	/**
	 * Passed to the SyncManager together with runInUIThread, so the reply handling is posted back
	 * to this activity's thread.
	 */
	private final Handler handler = new Handler();

	private static final int OAUTH_GOOGLE_SIGN_IN = 700;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.account_register);

		loginButton = (Button) findViewById(R.id.login_button);
		loginButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				goToScreen(AccountLogin.class);
			}
		});

		emailAddress = (EditText) findViewById(R.id.register_edit_text_email);
		password = (EditText) findViewById(R.id.register_edit_text_password);
		passwordConfirm = (EditText) findViewById(R.id.register_edit_text_password_confirm);
		forename = (EditText) findViewById(R.id.register_edit_text_forename);
		surname = (EditText) findViewById(R.id.register_edit_text_surname);
		checkBox = (CheckBox) findViewById(R.id.register_checkbox_accept);
		radio_landowner = (RadioButton) findViewById(R.id.register_landowner);
		radio_consultant = (RadioButton) findViewById(R.id.register_consultant);
		radio_student = (RadioButton) findViewById(R.id.register_student);


		// In the BS5837 app type the landowner choice is hidden, so only consultant or student can
		// be picked there.
		if(isAppType(PreferencesManager.APP_TYPE_BS5837_SURVEY)) {
			radio_landowner.setVisibility(View.GONE);
		}

		regionalEpsg = (Spinner)findViewById(R.id.map_regional_epsg);

		List<NameAndId> epsgs = GeometryUtilFactory.getRegional();
		ArrayAdapter<NameAndId> adapter = new ArrayAdapter<NameAndId>(this, android.R.layout.simple_spinner_item, epsgs);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		regionalEpsg.setAdapter(adapter);

		// Preselects the regional entry whose id is 4326. If the list has no such entry, getIndex
		// gives null and the first entry is used.
		Integer selectedEpsg = 4326;
		Integer epsgIdx = NameAndId.getIndex(epsgs, selectedEpsg);
		if(epsgIdx == null) {
			epsgIdx = 0;
		}
		regionalEpsg.setSelection(epsgIdx);

		authProvider = (EditText) findViewById(R.id.register_auth_provider);
		authIdToken = (EditText) findViewById(R.id.register_auth_id_token);

		// LinkMovementMethod makes the links inside these two text views tappable.
		TextView tv = (TextView) findViewById(R.id.settings_privacy_link);
		tv.setMovementMethod(LinkMovementMethod.getInstance());

		tv = (TextView) findViewById(R.id.settings_t_and_c_link);
		tv.setMovementMethod(LinkMovementMethod.getInstance());

		// Applies the initial layout. Until Google sign-in fills authProvider, it shows the email
		// and password form.
		setupDisplay();

		registerButton = (Button) findViewById(R.id.register_button);
		registerButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The trimmed address is written back into the field so that the validator and the
				// later request both use the same text.
				String trimmedEmailAddr = emailAddress.getText().toString().trim();
				emailAddress.setText(trimmedEmailAddr);

				// Called with null as the second argument; a null result is treated as no web
				// sign-in, which turns on the password checks below.
				AuthProvider authProviderEnum = AuthProvider.getFromName(authProvider.getText().toString(), null);

				StringLengthValidator stringValidator = new StringLengthValidator(50, false);
				EmailValidator emailValidator = new EmailValidator();
				PasswordValidator passwordValidator = new PasswordValidator();

				// The checks run in order and only the first failure is shown. For example, a
				// Google-filled form with empty password fields gets past both password checks
				// because authProviderEnum is not null, and can fail only on names, type or the
				// accept box.
				if (!emailValidator.isValid(emailAddress.getText().toString()))
				{
					Toast.makeText(v.getContext(), getResources().getString(R.string.email_invalid_format),
							Toast.LENGTH_LONG).show();
				}
				// If there is no web authentication, check password
				else if(authProviderEnum == null && !passwordValidator.isValid(password.getText().toString()))
				{
					Toast.makeText(v.getContext(),
							getResources().getString(R.string.password_invalid_format), Toast.LENGTH_LONG)
							.show();
				}
				// If there is no web authentication, and passwords do not match
				else if(authProviderEnum == null && !password.getText().toString().equals(passwordConfirm.getText().toString()))
				{
					Toast.makeText(v.getContext(),
							getResources().getString(R.string.password_invalid_confirm), Toast.LENGTH_LONG).show();
				}
				else if(!stringValidator.isValid(forename.getText().toString())
						|| !stringValidator.isValid(surname.getText().toString()))
				{
					Toast.makeText(v.getContext(), getResources().getString(R.string.register_name_error),
							Toast.LENGTH_LONG).show();
				}
				else if((!radio_landowner.isChecked()) && (!radio_consultant.isChecked()) && (!radio_student.isChecked()))
				{
					Toast.makeText(v.getContext(), getResources().getString(R.string.register_type_error),
							Toast.LENGTH_LONG).show();
				}
				else if(!checkBox.isChecked())
				{
					Toast.makeText(v.getContext(), getResources().getString(R.string.register_accept_error),
							Toast.LENGTH_LONG).show();
				}
				else
				{
					// Blocks repeat submissions while the request is in flight. Only the failure
					// branch of runInUIThread makes the button clickable again.
					registerButton.setClickable(false);
					requestDataFromServer();
					progressDialog = ProgressDialog2.show(v.getContext(),
							getResources().getString(R.string.requesting_data_please_wait));
				}
			}
		});

		// Google sign-in through the Credential Manager
		SignInButton signInButton = findViewById(R.id.google_sign_in_button);
		signInButton.setSize(SignInButton.SIZE_WIDE);

		signInButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GetSignInWithGoogleOption googleIdOption = new GetSignInWithGoogleOption
						.Builder(getString(R.string.login_web_server_client_id))
						.build();

				GetCredentialRequest request = new GetCredentialRequest.Builder()
						.addCredentialOption(googleIdOption)
						.build();

				final CredentialManager credentialManager = CredentialManager.create(AccountRegister.this);
				// The executor runs callbacks on whatever thread delivers them. That is why both
				// callbacks hop to the UI thread before touching any views.
				credentialManager.getCredentialAsync(AccountRegister.this, request, null,
						(Runnable r) -> r.run(),
						new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
							@Override
							public void onResult(GetCredentialResponse result) {
								runOnUiThread(() -> handleGoogleLoginSuccess(credentialManager, result));
							}
							@Override
							public void onError(GetCredentialException e) {
								runOnUiThread(() -> handleGoogleLoginFailure(e.getMessage()));
							}
						});
			}
		});
	}

	/**
	 * Clears the stored credential state after a Google login.
	 */
	private void clearCredentialState(CredentialManager credentialManager) {
		// Clears the credential state once the Google details have been copied into the form.
		// Success and error are both ignored.
		credentialManager.clearCredentialStateAsync(
				new ClearCredentialStateRequest(),
				null,
				(Runnable r) -> r.run(),
				new CredentialManagerCallback<Void, ClearCredentialException>() {
					@Override
					public void onResult(Void result) {}
					@Override
					public void onError(ClearCredentialException e) {}
				});
	}

	/**
	 * Accepts only a CustomCredential of the Google ID token type whose id contains "@". Anything
	 * else is reported through handleGoogleLoginFailure and leaves the form fields as they were.
	 * setupDisplay and the credential clearing run on every path.
	 */
	private void handleGoogleLoginSuccess(CredentialManager credentialManager, GetCredentialResponse result) {
		// Handle the successfully returned credential.
		Credential credential = result.getCredential();

		if(credential instanceof CustomCredential) {

			if (GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(((CustomCredential) credential).getType())) {
				GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.getData());

				String emailAddr = googleIdTokenCredential.getId();

				if((emailAddr == null) || !emailAddr.contains("@")) {
					String errMsg = "For some reason, Google is not providing your Google Email address. Please fill in details above.";
					handleGoogleLoginFailure(errMsg);
				}
				else {
					// Filling the provider and token is what later switches validation, display
					// and the registration call to the OAuth route.
					authProvider.setText(AuthProvider.google.toString());
					authIdToken.setText(googleIdTokenCredential.getIdToken());

					emailAddress.setText(emailAddr);

					// Blank in web login
					password.setText(null);
					passwordConfirm.setText(null);

					// Given and family names may come back null. The name length check on register
					// then decides whether they are accepted.
					forename.setText(googleIdTokenCredential.getGivenName());
					surname.setText(googleIdTokenCredential.getFamilyName());
				}
			}
			else {
				String errMsg = "unrecognized Google custom credential type";
				handleGoogleLoginFailure(errMsg);
			}
		}
		else {
			String errMsg = "unrecognized Google credential type";
			handleGoogleLoginFailure(errMsg);
		}

		setupDisplay();

		clearCredentialState(credentialManager);
	}

	private void handleGoogleLoginFailure(String errMsg) {
		loginButton.setClickable(true);
		showErrorDialog(AccountRegister.this, "Google login failed: " + errMsg);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		// Android restores EditText contents after onCreate has already run setupDisplay.
		// Rerunning it here makes the layout match a restored provider value.
		setupDisplay();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
    }

	/**
	 * Maps the chosen user type to a product code. The final else covers student, since the click
	 * handler only gets here when one of the three radio buttons is checked. For example,
	 * consultant leads to ARB_FREE_TRIAL.
	 */
	private void requestDataFromServer()
	{
		AccountProductCode accountProductCode;

		if(radio_landowner.isChecked())
		{
			accountProductCode = AccountProductCode.ESTATE_MANAGER;
		}
		else if(radio_consultant.isChecked())
		{
			accountProductCode = AccountProductCode.ARB_FREE_TRIAL;
		}
		else
		{
			accountProductCode = AccountProductCode.ARB_STUDENT;
		}

		NameAndId epsgName = (NameAndId)regionalEpsg.getSelectedItem();

		// Falls back to the default of the MAP_NATIONAL_GRID preference when the spinner has no
		// selected item.
		Integer epsgNumber = epsgName == null ? (Integer)PreferencesManager.Preferences.MAP_NATIONAL_GRID.getDefaultValue()
				: epsgName.getIdAsInteger();

		String idTokenAsString = authIdToken.getText().toString();
		AuthProvider authProviderEnum = AuthProvider.getFromName(authProvider.getText().toString(), null);

		SyncManager syncManager = new SyncManagerImpl(this);

		// The OAuth call needs both a recognised provider and a non-blank token. If either is
		// missing, the typed email and password are sent instead.
		if(authProviderEnum != null && !StringUtils.isBlank(idTokenAsString)) {
			// Web OAuth account
			syncManager.accountOAuthRegister(this, handler, runInUIThread,
					emailAddress.getText().toString(), authProviderEnum, idTokenAsString,
					forename.getText().toString(), surname.getText().toString(), accountProductCode,
					epsgNumber);
		}
		else {
			// Email, password account
			syncManager.accountRegister(this, handler, runInUIThread,
					emailAddress.getText().toString(), password.getText().toString(),
					forename.getText().toString(), surname.getText().toString(), accountProductCode,
					epsgNumber);
		}
	}

	/**
	 * Runs when the sync call completes. It dismisses the progress dialog if one is showing and
	 * reads the result flag and message that the sync code left in preferences.
	 */
	private final Runnable runInUIThread = new Runnable()
	{
		@Override
		public void run()
		{
			if (progressDialog != null)
			{
				progressDialog.dismiss();
				progressDialog = null;
			}

			boolean result = (Boolean) PreferencesManager.getAndRemovePreference(
					PreferencesManager.Preferences.REQUEST_SURVEYOR_PROFILE_RESULT, AccountRegister.this);
	        String resultValue = (String) PreferencesManager.getAndRemovePreference(
	                PreferencesManager.Preferences.REQUEST_SURVEYOR_PROFILE_RESULT_VALUE, AccountRegister.this);
			Logger.logMessage(Logger.LogLevel.INFO, this, result + "\t" + resultValue);

			// On success the server message is shown as a toast and this screen is finished in
			// favour of AccountSuccess. On failure the message goes through
			// improveConnectionErrorMessage before the error dialog is shown.
			if (result)
			{
				Toast.makeText(AccountRegister.this, resultValue, Toast.LENGTH_LONG).show();
				goToScreenAndFinish(AccountSuccess.class);
			}
			else
			{
				registerButton.setClickable(true);

				String error = improveConnectionErrorMessage(resultValue);

				showErrorDialog(AccountRegister.this, error);
			}
		}
	};

	/**
	 * The dialog stays shown while the activity is stopped, so runInUIThread can dismiss it when
	 * the reply arrives. It is dismissed here if the activity goes away first.
	 */
	@Override
	public void onDestroy()
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.onDestroy();
	}

	/**
	 * Chooses between the email entry layout and the OAuth summary based only on whether
	 * authProvider text is blank. The summary shows the email address, a new line, then "via" and
	 * the provider.
	 */
	private void setupDisplay() {

		LinearLayout emailEnterLayout = (LinearLayout) findViewById(R.id.register_layout_email_enter);
		LinearLayout oauthEmailLayout = (LinearLayout) findViewById(R.id.register_layout_oauth_email);

		if(StringUtils.isBlank(authProvider.getText().toString())) {
			// Email address, password dialog display
			emailEnterLayout.setVisibility(View.VISIBLE);
			oauthEmailLayout.setVisibility(View.GONE);
		}
		else {
			// OAuth e-mail address display
			emailEnterLayout.setVisibility(View.GONE);
			oauthEmailLayout.setVisibility(View.VISIBLE);

			TextView oAuthEmailEditText = (TextView) findViewById(R.id.register_oauth_email);
			oAuthEmailEditText.setText(emailAddress.getText().toString() + "\n via " + authProvider.getText());
		}
	}

}
