/*
 * Shows a server-hosted page in a WebView, with a URL built from the stored server domain and a
 * query carrying the app version, the logged-in account id, a fixed protocol value and the stored
 * auth token. onCreate installs the WebView and Chrome clients, the settings and the "Android" and
 * "console" bridges before loadUrl, so they are in place when page scripts run. Geolocation is
 * granted only to the page's own scheme and authority, and a lost renderer recreates the activity.
 */
package uk.co.dravevio.android.treesurvey.presentation.web;

import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.business.surveyor.SurveyorManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.presentation.activity.TSActivity;
import uk.co.dravevio.android.treesurvey.presentation.map.Console;
import uk.co.dravevio.treesurveycommon.database.beans.Account;

public class CreateClient extends TSActivity {
	private static final String LOG_TAG = "CreateClient";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		applySelectedTheme();

		setContentView(R.layout.web_page);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// Collects the query parameters; getEncodedQuery() later percent-encodes them and joins
		// them with '&', e.g. version=1.2&accountId=42&protocol=19&authToken=...
		Uri.Builder builder = new Uri.Builder();
		String version = null, surveyorId = null;
		try {

			// set the app version
			version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
			builder.appendQueryParameter("version", version);

			// Set the Account Id if we can
			SurveyorManagerImpl surveyorManager = new SurveyorManagerImpl(this);
			Account account = surveyorManager.getLoggedInAccount();
			// A missing logged-in account sends "unknown" rather than failing.
			surveyorId = ( account == null ? "unknown" : account.getAccountId().toString());
			builder.appendQueryParameter("accountId", surveyorId);

		} catch ( Exception e2 ) {
			// If any step above throws, "unknown" is appended for both keys, after any value that
			// was appended before the failure.
			builder.appendQueryParameter("version", "unknown");
			builder.appendQueryParameter("accountId", "unknown");
		}


		builder.appendQueryParameter("protocol", "19");
		builder.appendQueryParameter("authToken", (String) PreferencesManager.getPreference(PreferencesManager.Preferences.AUTHENTICAN_TOKEN, this));

		// create the url of the Web page
		String url = (String) PreferencesManager.getPreference(PreferencesManager.Preferences.SERVER_DOMAIN, this) +
				"/treesurvey/sync/createClient.html?" + builder.build().getEncodedQuery();
		// log the url without its query, which carries the auth token
		Log.i(LOG_TAG, "URL: " + url.substring(0, url.indexOf('?')));
		// Parsed once so the Chrome client can compare geolocation requesters against the page's
		// scheme and authority.
		final Uri pageUri = Uri.parse(url);


		// Get the Web View and make sure we open links in the Web View
		WebView myWebView = (WebView) findViewById(R.id.webview);
		myWebView.setWebViewClient(new WebViewClient() {
			// Returning true tells the WebView the app has handled the lost renderer; a crash and
			// a memory reclaim both recreate the activity, which rebuilds the WebView and reloads
			// the page through onCreate.
			@Override
			public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
				// The renderer may have been killed to reclaim memory, so just let the app continue.
				if (!detail.didCrash()) {
					Log.e(LOG_TAG, "System killed the WebView rendering process to reclaim memory. Recreating...");
					recreate();
					return true; // let the application continue
				}
				Log.e(LOG_TAG, "The WebView rendering process crashed!");
				recreate();
				return true; // let the application continue
			}
		});

		// Forwards console messages to the Android log
		myWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onConsoleMessage(String message, int lineNumber, String sourceID) {
				Log.d("myWebView", message + " -- From line "	+ lineNumber + " of " + sourceID);
			}

			@Override
			public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
				boolean sameOrigin = isSameOrigin(pageUri, origin);
				callback.invoke(origin, sameOrigin, sameOrigin);
			}

		});

		// Turn on WebView debugging if debuggable is turned on
		if ( ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) ) {
			WebView.setWebContentsDebuggingEnabled(true);
		}

		// Turn off hardware acceleration when the preference disables it
		Boolean mapHaveHardwareAcceleration = ((Boolean)PreferencesManager.getPreference(PreferencesManager.Preferences.MAP_HW_ACCELERATION, this));
		// A false preference moves the WebView to a software layer; otherwise it keeps the default
		// rendering.
		if ( !mapHaveHardwareAcceleration ) {
			Log.i("myWebView", "DISABLING Hardware Acceleration.");
			myWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		WebSettings webSettings = myWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAllowFileAccess(true);
		// File access stays on, but pages loaded from file URLs cannot read other files or reach
		// other origins.
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);

		// Page scripts reach the bridge as window.Android, e.g. Android.downloadSurvey(id) opens
		// OnlineSurveys and closes this screen.
		myWebView.addJavascriptInterface(new JavaScriptInterfaceCreateClient(this), "Android");
		myWebView.addJavascriptInterface(new Console(), "console");


		// Load the page
		myWebView.loadUrl(url);

	}




	private static boolean isSameOrigin(Uri pageUri, String origin) {
		if ( origin == null ) return false;
		Uri requester = Uri.parse(origin);
		String scheme = requester.getScheme();
		String authority = requester.getAuthority();
		return scheme != null && authority != null
				&& scheme.equalsIgnoreCase(pageUri.getScheme())
				&& authority.equalsIgnoreCase(pageUri.getAuthority());
	}


	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		// Only the home/up item is handled here; other items go to the superclass.
		switch(item.getItemId() ) {
			case android.R.id.home:
				backButtonAction();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}

	}

}
