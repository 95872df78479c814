/*
 * Stand-in for Google sign-in on the device, for runs and tests here. It is not part of the app:
 * the Google sign-in service cannot be had, so this small one answers the app's sign-in requests
 * in its place, for one Google account given to it.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.CancellationSignal;

import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.CreateCredentialRequest;
import androidx.credentials.CreateCredentialResponse;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CredentialOption;
import androidx.credentials.CredentialProvider;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.CreateCredentialException;
import androidx.credentials.exceptions.CreateCredentialUnsupportedException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import org.robolectric.shadows.ShadowServiceManager;

import java.util.concurrent.Executor;

/**
 * The sign-in provider the androidx Credential Manager hands the app's request to. Where the
 * device has no framework credential service, the Credential Manager takes the provider that a
 * service of the app's package names in its meta-data {@value #CREDENTIAL_PROVIDER_KEY}, and makes
 * it with its Context constructor. {@link #install} takes the framework service away (under
 * Robolectric it is there but never answers) and registers such a service entry at run time, so
 * the app's manifest stays as it is. A request for a Google ID token is answered with the
 * installed account, whose ID token is {@link SurveyServer#googleStandInToken(String)}, the token
 * the survey-server replacement accepts for that email.
 */
public class GoogleSignInStandIn implements CredentialProvider {

    private static final String CREDENTIAL_PROVIDER_KEY = "androidx.credentials.CREDENTIAL_PROVIDER_KEY";

    private static String email;
    private static String givenName;
    private static String familyName;

    /** Signs the device's Google account in as the given person and makes this provider the device's. */
    public static void install(Context context, String email, String givenName, String familyName) {
        GoogleSignInStandIn.email = email;
        GoogleSignInStandIn.givenName = givenName;
        GoogleSignInStandIn.familyName = familyName;
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false);
        ServiceInfo service = new ServiceInfo();
        service.packageName = context.getPackageName();
        service.name = GoogleSignInStandIn.class.getName();
        service.metaData = new Bundle();
        service.metaData.putString(CREDENTIAL_PROVIDER_KEY, GoogleSignInStandIn.class.getName());
        shadowOf(context.getPackageManager()).addOrUpdateService(service);
    }

    /** Made by the Credential Manager through reflection. */
    public GoogleSignInStandIn(Context context) {
    }

    @Override
    public boolean isAvailableOnDevice() {
        return true;
    }

    @Override
    public void onGetCredential(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
            Executor executor, CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        for (CredentialOption option : request.getCredentialOptions()) {
            if (GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(option.getType())) {
                GoogleIdTokenCredential credential = new GoogleIdTokenCredential.Builder().setId(email)
                        .setIdToken(SurveyServer.googleStandInToken(email)).setGivenName(givenName)
                        .setFamilyName(familyName).setDisplayName(givenName + " " + familyName).build();
                executor.execute(() -> callback.onResult(new GetCredentialResponse(credential)));
                return;
            }
        }
        executor.execute(() -> callback.onError(new NoCredentialException("No Google ID token was asked for.")));
    }

    @Override
    public void onCreateCredential(Context context, CreateCredentialRequest request, CancellationSignal cancellationSignal,
            Executor executor, CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException> callback) {
        executor.execute(() -> callback.onError(new CreateCredentialUnsupportedException("Google sign-in stores no credentials.")));
    }

    @Override
    public void onClearCredential(ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
            Executor executor, CredentialManagerCallback<Void, ClearCredentialException> callback) {
        executor.execute(() -> callback.onResult(null));
    }
}
