/*
 * Hosts a WebView that runs a map page from the app's assets and exposes Java objects to it under
 * the names Android, AndroidOffline and console. Java drives the page by loading "javascript:"
 * URLs that set fields on page-side controllers and call page functions. loadItemsFromDatabase
 * shows a progress dialog and starts a background thread. That thread reads the in-progress
 * survey, its site and its inspections, posts feature GeoJSON to the page, and then posts a script
 * that configures layers and calls mapInitialise. Later returns from settings or from an
 * inspection screen push updated preferences or swap single features, using the epsg and isGeoMap
 * values the thread left behind.
 */
package uk.co.dravevio.android.treesurvey.presentation.map;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.business.inspection.InspectionManager;
import uk.co.dravevio.android.treesurvey.business.inspection.InspectionManagerFactory;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManager;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManagerImpl;
import uk.co.dravevio.android.treesurvey.business.surveyor.SurveyorManagerImpl;
import uk.co.dravevio.android.treesurvey.database.MbTilesDatabasePool;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.presentation.HelpPage;
import uk.co.dravevio.android.treesurvey.presentation.activity.TSActivity;
import uk.co.dravevio.android.treesurvey.presentation.settings.SettingsMenu;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.android.treesurvey.utils.Logger.LogLevel;
import uk.co.dravevio.android.treesurvey.utils.ProgressDialog2;
import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.database.beans.MapLayer;
import uk.co.dravevio.treesurveycommon.database.beans.Site;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyEditable;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.TreeSafetyFormDefinition;
import uk.co.dravevio.treesurveycommon.utils.SecurityUtils;

public class OpenLayersMap extends TSActivity {
		
	/**
	 * Request code for the settings screen; onActivityResult uses it to tell a settings return
	 * apart from every other result.
	 */
	public static final int SETTINGS = 100;
	public static final int START_SURVEY = 101;

	/**
	 * Protected so a subclass may point at another page before onCreate loads it as the last step.
	 */
	protected String htmlFile = "file:///android_asset/map/map.html";
	/**
	 * When true, the loader leaves the offline max zoom null even while the device is offline.
	 */
	protected boolean isDownloadPage = false;
	private static final String LOG_TAG = "OpenLayersMap";
	/**
	 * Icon-size preference index to a pixel value sent to the page; getInspectionPreferences
	 * unboxes the lookup into an int, so the stored index must be one of keys 0 to 6.
	 */
	private static final Map<Integer, Integer> iconSizeToPixel;
	/**
	 * Map tool size preference index 0 to 2 to pixels; the lookup is unboxed into an int, so the
	 * stored index must be one of these keys.
	 */
	private static final Map<Integer, Integer> mapToolIconToSize;
	/**
	 * Font-size preference index 0 to 4 to a CSS em size; an index outside this range gives null,
	 * and JSONObject.put with a null value leaves userFontSize out of the JSON.
	 */
	private static final Map<Integer, String> fontSizeToCSS;
	/**
	 * Starts true; the loader thread sets it false when the site's map layer is not geographic,
	 * and onResume and getMapPreferences read it to gate the location features.
	 */
	private boolean isGeoMap = true;
	/**
	 * Coordinate system code of the current site, set by the loader thread; addFeatureToMap passes
	 * it to the inspection manager, so it stays null until a load has run.
	 */
	private Integer epsg;
	private ProgressDialog2 progressDialog;
	private OpenLayersInterface androidInterface;
	private OpenLayersOfflineInterface androidOfflineInterface;
	/**
	 * Base context used for the preference reads in the loader thread and the preference builders.
	 */
	private Context ctx;

	static {
		iconSizeToPixel = new HashMap<>();
		mapToolIconToSize = new HashMap<>();
		fontSizeToCSS = new HashMap<>();

		iconSizeToPixel.put(0,9);
		iconSizeToPixel.put(1,24);
		iconSizeToPixel.put(2,38);
		iconSizeToPixel.put(3,52);
		iconSizeToPixel.put(4,96);
		iconSizeToPixel.put(5,0);
		iconSizeToPixel.put(6,-99);

		mapToolIconToSize.put(0,56);
		mapToolIconToSize.put(1,72);
		mapToolIconToSize.put(2,96);

		fontSizeToCSS.put(0, "1.00em");
		fontSizeToCSS.put(1, "1.25em");
		fontSizeToCSS.put(2, "1.50em");
		fontSizeToCSS.put(3, "1.75em");
		fontSizeToCSS.put(4, "2.00em");
	}

	/**
	 * Filled by the loader thread from selectLayers for the in-progress survey; its first survey
	 * supplies the site, and the help menu uses it to pick a help page.
	 */
	public List<Survey> activeSurveys;

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is applied before setContentView so the inflated views pick it up.
		applySelectedTheme();
		setContentView(R.layout.openlayers);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		ctx = getBaseContext();
		registerNetworkCallback();

		// The WebView hardware-acceleration crash flag is cleared each time the screen is created;
		// onActivityResult clears it again on inspection returns.
		PreferencesManager.storePreference(PreferencesManager.Preferences.WEB_VIEW_HW_ACCEL_CRASH_FLAG, false, this);

		WebView myWebView = (WebView) findViewById(R.id.webview);

		// Handles loss of the WebView renderer process, which on API 26 and above would otherwise
		// end the app process.
		myWebView.setWebViewClient(new WebViewClient() {
			@TargetApi(26)
			@Override
			public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
				if (!detail.didCrash()) {
					// Renderer was killed because the system ran out of memory.
					Log.e(LOG_TAG, "System killed the WebView rendering process to reclaim memory. Recreating...");
				}

				Log.e(LOG_TAG, "The WebView rendering process crashed!");

				// The screen is built again with a new WebView, and returning true tells WebView
				// the renderer loss was handled, so the app process goes on.
				recreate();
				return true;
			}
		});

		// Turn on remote web debugging for debuggable builds
		if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE )) {
			WebView.setWebContentsDebuggingEnabled(true);
		}

		// Routes page console output to logcat and answers the page's geolocation requests.
		myWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onConsoleMessage(String message, int lineNumber, String sourceID) {
				Log.d("myWebView", message + " -- From line "	+ lineNumber + " of " + sourceID);
			}


			@Override
			public void onGeolocationPermissionsShowPrompt(String location, GeolocationPermissions.Callback callback) {
				// Grants the origin access and asks WebView to retain the grant, so the page is
				// not prompted again.
				callback.invoke(location, true, true);
			}
		});


		// A true preference means hardware acceleration stays on; the value is negated into a
		// disable flag, so a false preference switches the WebView to software rendering.
		Boolean disableHWAcceleration = (Boolean) PreferencesManager.getPreference(PreferencesManager.Preferences.MAP_HW_ACCELERATION, this);

		disableHWAcceleration = !disableHWAcceleration;
		if(disableHWAcceleration) {
			Log.i("myWebView", "DISABLING Hardware Acceleration.");
			myWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		// JavaScript must be on for the page's controllers and for every injected "javascript:"
		// URL; the file-access settings let a page loaded from a file URL read other file URLs.
		WebSettings webSettings = myWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setAllowFileAccessFromFileURLs(true);
		webSettings.setAllowUniversalAccessFromFileURLs(true);

		// add a JavaScript interface to the WebView...
		androidInterface = new OpenLayersInterface(OpenLayersMap.this,
				(UUID) PreferencesManager.getPreference(PreferencesManager.Preferences.SURVEY_IN_PROGRESS, this));
		// The interface receives the in-progress survey id as read at creation time; it also
		// reports whether a web dialog is open, which backButtonAction relies on.
		myWebView.addJavascriptInterface(androidInterface, "Android");

		androidOfflineInterface = new OpenLayersOfflineInterface(OpenLayersMap.this);
		myWebView.addJavascriptInterface(androidOfflineInterface,
				"AndroidOffline");

		// Registered under the name console, so the page's console calls reach this Java object.
		myWebView.addJavascriptInterface(new Console(), "console");

		// ...and load the map page
		myWebView.loadUrl(htmlFile);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuItem item1 = menu.add(getResources().getString(R.string.help));
		{
			item1.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			item1.setIcon(R.drawable.ic_action_help);
			item1.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					Intent intent = new Intent(OpenLayersMap.this, HelpPage.class);
					SurveyType surveyType = null;
					// With no surveys loaded yet, surveyType stays null and the general help page
					// is chosen.
					if (activeSurveys != null && !activeSurveys.isEmpty()) {
						surveyType = activeSurveys.get(0).getSurveyType();
					}
					// The download subclass is tested first, so it always gets the offline help
					// whatever the survey type; BS12 and BS25 share one help page.
					if (OpenLayersMap.this instanceof OpenLayersDownload) {
						intent.putExtra("helpId", R.string.map_help_offline);
					} else  if (surveyType == SurveyType.BS12) {
						intent.putExtra("helpId", R.string.map_help_openlayers_bs5837);
					} else  if (surveyType == SurveyType.BS25) {
						intent.putExtra("helpId", R.string.map_help_openlayers_bs5837);
					} else {
						intent.putExtra("helpId", R.string.map_help_openlayers);
					}
					OpenLayersMap.this.startActivity(intent);
					return false;
				}
			});
		}

		MenuItem settingsItem = menu.add(getResources().getString(R.string.settings));
		{
			settingsItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			settingsItem.setIcon(R.drawable.ic_action_settings);
			settingsItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					Intent intent = new Intent(OpenLayersMap.this, SettingsMenu.class);
					// Started for a result with SETTINGS so that onActivityResult pushes the
					// changed preferences into the running page.
					startActivityForResult(intent, SETTINGS);
					return false;
				}
			});
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		// The action bar's up arrow goes through backButtonAction, so an open web dialog is closed
		// before the screen is left.
		case android.R.id.home:
			backButtonAction();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shows a blocking progress dialog and starts the background load; the thread dismisses the
	 * dialog when it finishes, whether the load worked or not.
	 */
	public void loadItemsFromDatabase() {

		// we show a progress dialog...
		if (!isFinishing()) {
			String waitMessage = getResources().getString(R.string.map_adding_assets_please_wait);
			// An earlier dialog is dismissed first, so repeated calls leave only one dialog on
			// screen; when the activity is finishing no dialog is shown, but the thread still
			// runs.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			progressDialog = ProgressDialog2.show(OpenLayersMap.this, waitMessage);
		}

		// ...and call it back when done
		LoadFromDatabaseThread thread = new LoadFromDatabaseThread(null);
		thread.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.logMessage(LogLevel.DEBUG, this, "requestCode: " + requestCode + " resultCode: " + resultCode + " data: " + data);

		WebView myWebView = (WebView) findViewById(R.id.webview);
		StringBuilder script = new StringBuilder(200);

		// Rebuilds both preference objects and passes them to mapUpdatePreferences inside an
		// immediately invoked function, so the page updates in place without reloading.
		if (requestCode == SETTINGS) {
			JSONObject mapPref = getMapPreferences();
			JSONObject inspectionPref = getInspectionPreferences();
			myWebView.loadUrl(script.append("javascript:(function () {\n")
					.append("mapUpdatePreferences(")
					.append(mapPref)
					.append(",")
					.append(inspectionPref)
					.append(");" + "})()\n")
					.toString());
		} else {
			// Any other request is handled as a return from an inspection screen; the inspection
			// ids come from stored preferences, not from the result Intent.
			UUID surveyId = (UUID) PreferencesManager.getPreference(PreferencesManager.Preferences.SURVEY_IN_PROGRESS, this);
			UUID inspIdSelected = (UUID) PreferencesManager.getPreference(PreferencesManager.Preferences.INSPECTION_SELECTED, this);
			UUID inspIdInProgress = (UUID) PreferencesManager.getPreference(PreferencesManager.Preferences.INSPECTION_IN_PROGRESS, this);
			PreferencesManager.storePreference(PreferencesManager.Preferences.WEB_VIEW_HW_ACCEL_CRASH_FLAG, false, this);

			try {
				// Result code 1: the inspection was reverted
				if (resultCode == 1) {
					// The selected feature is replaced by whatever getMostRecentInspection returns
					// for it; a null result leaves that tree or item off the map.
					removeFeatureFromMap(inspIdSelected);
					UUID mostRecentInspectionId = new InspectionManagerFactory(getBaseContext())
							.getManager(surveyId)
							.getMostRecentInspection(inspIdSelected);
					if (mostRecentInspectionId != null) {
						addFeatureToMap(mostRecentInspectionId, surveyId);
					}
				} else if (resultCode == Activity.RESULT_OK) {
					// I.e. an update/insert occurred
					removeFeatureFromMap(inspIdSelected);
					addFeatureToMap(inspIdInProgress, surveyId);
				}
			} catch (TreeSurveyException ex) {
				Logger.logMessage(LogLevel.ERROR, this, ex.getMessage());
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Removes one inspection feature from the page by id; the id goes inside single quotes, and a
	 * null id becomes the text 'null'.
	 */
	public void removeFeatureFromMap(UUID inspectionId) {
		WebView myWebView = (WebView) findViewById(R.id.webview);
		StringBuilder script = new StringBuilder(200);

		myWebView.loadUrl(script.append("javascript:inspectionController.removeFeature('")
					.append(inspectionId)
				.append("')")
				.toString());
	}

	/**
	 * Builds the feature with the survey's editability and the current epsg, then hands its JSON
	 * to addGeoJsonFeature; a null feature adds nothing. Manager and JSON errors propagate to the
	 * caller.
	 */
	public void addFeatureToMap(UUID inspectionId, UUID surveyId) throws TreeSurveyException, JSONException {
		WebView myWebView = (WebView) findViewById(R.id.webview);
		StringBuilder script = new StringBuilder(200);

		SurveyManager surveyMgr = new SurveyManagerImpl(getBaseContext());
		SurveyEditable surveyEditable = surveyMgr.isSurveyEditable(surveyId);

		OpenLayersFeature feature = new InspectionManagerFactory(getBaseContext())
				.getManager(surveyId)
				.getFeatureForMap(inspectionId, surveyId, surveyEditable, epsg);
		if (feature != null) {
			myWebView.loadUrl(script.append("javascript:inspectionController.addGeoJsonFeature(")
					.append(feature.toJSON())
					.append(")")
					.toString());
		}
	}

	/**
	 * The body is empty, so no context menu items are added for this screen's views.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

		// Do nothing
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Back goes first to an open page dialog; only when none is open does the screen close.
	 */
	@Override
	protected void backButtonAction() {
		if (androidInterface.isWebDialogOpen()) {
			// The dropdowns are webpage dialogs, so get code for web dialog to handle 'Back' button click
			WebView myWebView = (WebView) findViewById(R.id.webview);
			StringBuilder script = new StringBuilder(200);
			myWebView.loadUrl(script.append("javascript:Dialog.backButtonAction();")
					.toString());
		} else {
			// RESULT_OK with an empty Intent tells the caller the map closed normally.
			setResult(Activity.RESULT_OK, new Intent());
			finish();
		}
	}

	/**
	 * The location service stops whenever the screen leaves the foreground and is started again in
	 * onResume, so it runs only while the map is visible.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		// Kill the location service
		LocationService.startLocationService(null, false);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Kill the location service. NB: null context as it is being destroyed
		LocationService.startLocationService(null, false);

		// Unregister the network callback we registered for
		unRegisterNetworkCallback();

		// Dismiss any dialog still shown and drop the reference so that it won't leak
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

        // The WebView is detached from its parent before its children are removed and it is
        // destroyed, which releases the page and its Java interfaces; both views must be found for
        // this to run.
        LinearLayout myWebViewParent = (LinearLayout) findViewById(R.id.mainlayout);
        WebView myWebView = (WebView) findViewById(R.id.webview);
		if (myWebView != null && myWebViewParent != null) {
			myWebViewParent.removeView(myWebView);

			myWebView.removeAllViews();
			myWebView.destroy();
		}
		
		// Close the MBTiles database pool
		MbTilesDatabasePool.closeAllDatabases();
	}
	
    @Override
    public void onResume() {
        super.onResume();

		// Service is only started with location permission, the location preference on and a geographic map
		boolean locationPermission = hasLocationPermission(this);
		// The preference is read through ctx, the base context saved in onCreate.
		boolean locationEnabled = (Boolean) PreferencesManager.getPreference(PreferencesManager.Preferences.MAP_LOCATION_ON, ctx);
		LocationService.startLocationService(this, locationPermission && locationEnabled && isGeoMap);
	}

	public List<Survey> getActiveSurveys() {
		return activeSurveys;
	}

	public void setActiveSurveys(List<Survey> activeSurveys) {
		this.activeSurveys = activeSurveys;
	}

	/**
	 * Packs the map preferences under the key names that mapInitialise and mapUpdatePreferences
	 * receive. Offline is on only when both storage permission and the preference allow it;
	 * geolocate is offered only with location permission on a geographic map, while geolocateState
	 * carries the user's on or off choice.
	 */
	private JSONObject getMapPreferences() {
		Integer maxToolIconIndex = (Integer) PreferencesManager.getPreference(PreferencesManager.Preferences.MAP_TOOL_SIZE, this.ctx);
		int maxToolIconSize = mapToolIconToSize.get(maxToolIconIndex);
		String mapToolMenu = (String) PreferencesManager.getPreference(PreferencesManager.Preferences.MAP_TOOL_MENU, this.ctx);
		Integer userFontIndex = (Integer)PreferencesManager.getPreference(PreferencesManager.Preferences.FONT_SIZE, this.ctx);
		String userFontSize = fontSizeToCSS.get(userFontIndex);

		boolean offlineEnabled = hasStoragePermission(OpenLayersMap.this);
		offlineEnabled = offlineEnabled && (Boolean) PreferencesManager.getPreference(PreferencesManager.Preferences.MAP_OFFLINE, this.ctx);

		boolean geolocateEnabled = hasLocationPermission(OpenLayersMap.this) && isGeoMap;
		boolean geolocateState = (Boolean) PreferencesManager.getPreference(PreferencesManager.Preferences.MAP_LOCATION_ON, this.ctx);
		// Fixed at index 4 of iconSizeToPixel, which gives 96 pixels.
		Integer geolocateIconSize = iconSizeToPixel.get(4); //TODO, change 4 to a user preference?
		int mapSnapTolerance = (Integer) PreferencesManager.getPreference(PreferencesManager.Preferences.MAP_SNAP_TOLERANCE, this.ctx);
		int mapHitTolerance = (Integer) PreferencesManager.getPreference(PreferencesManager.Preferences.MAP_HIT_TOLERANCE, this.ctx);
        boolean mapMeasure = (Boolean) PreferencesManager.getPreference(PreferencesManager.Preferences.MAP_SHOW_MEASUREMENTS, this.ctx);
        boolean enableRotation = (Boolean) PreferencesManager.getPreference(PreferencesManager.Preferences.MAP_ROTATE, this.ctx);
		boolean mapLoadAllBaseLayers = (Boolean) PreferencesManager.getPreference(PreferencesManager.Preferences.MAP_LOAD_ALL_BASE_LAYERS, this.ctx);

		// Convert to JSON
		JSONObject mapPref = new JSONObject();
		try {
			mapPref.put("maxToolIconSize", maxToolIconSize);
			mapPref.put("mapToolMenu", mapToolMenu);
			mapPref.put("userFontSize", userFontSize);
			mapPref.put("offlineEnabled", offlineEnabled);
			mapPref.put("enableRotation", enableRotation);
			mapPref.put("geolocateEnabled", geolocateEnabled);
			mapPref.put("geolocateState", geolocateState);
			mapPref.put("geolocateIconSize", geolocateIconSize);
			mapPref.put("loadAllBaseLayers", mapLoadAllBaseLayers);
			mapPref.put("mapSnapTolerance", mapSnapTolerance);
			mapPref.put("mapHitTolerance", mapHitTolerance);
			mapPref.put("mapMeasure", mapMeasure);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mapPref;
	}

	/**
	 * Packs the inspection display preferences; the icon pixel size also decides the stroke width.
	 */
	private JSONObject getInspectionPreferences() {
		Integer iconSizeIndex = (Integer)PreferencesManager.getPreference(PreferencesManager.Preferences.MAP_ICON_SIZE, this.ctx);
		int iconSize = iconSizeToPixel.get(iconSizeIndex);
		String labelAlign = (String) PreferencesManager.getPreference(PreferencesManager.Preferences.MAP_LABEL_ALIGN, this.ctx);
		String labelField = (String) PreferencesManager.getPreference(PreferencesManager.Preferences.MAP_LABEL_FIELD, this.ctx);
		boolean iconSolid = (Boolean) PreferencesManager.getPreference(PreferencesManager.Preferences.MAP_ICON_SOLID, this.ctx);
		boolean showRpa = (Boolean) PreferencesManager.getPreference(PreferencesManager.Preferences.MAP_SHOW_RPA, this.ctx);
		String rpaColour = (String) PreferencesManager.getPreference(PreferencesManager.Preferences.MAP_RPA_COLOUR, this.ctx);

		// Convert to JSON
		JSONObject inspectionPref = new JSONObject();
		try {
			inspectionPref.put("iconSize", iconSize);
			inspectionPref.put("labelAlign", labelAlign);
			inspectionPref.put("labelField", labelField);
			inspectionPref.put("iconSolid", iconSolid);
			inspectionPref.put("showRpa", showRpa);
			inspectionPref.put("rpaColour", rpaColour);
			// Strictly above 40 pixels gives width 9: for example index 3 (52 px) gives 9 and
			// index 2 (38 px) gives 4.
			inspectionPref.put("strokeWidth", iconSize > 40 ? 9 : 4);
			inspectionPref.put("showLayer", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return inspectionPref;
	}

	/**
	 * Reads the database off the UI thread. Each loadUrl goes through WebView.post, so the scripts
	 * run on the UI thread in the order they were posted. Survey features and site shapes
	 * therefore reach the controllers before the final script calls mapInitialise.
	 */
	private class LoadFromDatabaseThread extends Thread {

		Handler mHandler;

		public LoadFromDatabaseThread(Handler mHandler) {
			this.mHandler = mHandler;
		}

		@Override
		public void run() {
			String script = null;

			try {
				// Load all the key assets (in self-describing JSON)
				final WebView myWebView = (WebView) findViewById(R.id.webview);
				// Survey type names mapped to "true"; the page receives this as
				// mapController.surveyTypes.
				JSONObject surveyTypes = new JSONObject();

				float density = ctx.getResources().getDisplayMetrics().density;
				int dpi = ctx.getResources().getDisplayMetrics().densityDpi;

				Account account = new SurveyorManagerImpl(getBaseContext()).getLoggedInAccount();
				SurveyManager surveyMgr = new SurveyManagerImpl(getBaseContext());
				UUID surveyId = (UUID) PreferencesManager.getPreference(PreferencesManager.Preferences.SURVEY_IN_PROGRESS, ctx);
				// activeSurveys and epsg are written here from the background thread. An empty
				// survey list throws at get(0), and the catch below turns that into the error
				// dialog.
				activeSurveys = surveyMgr.selectLayers(surveyId);
				Site site = activeSurveys.get(0).getSite();
				epsg = site.getEpsg();
				MapLayer mapLayer = site.getMapLayer();

				// Feature scripts are posted before the main script, so the controllers hold their
				// features when mapInitialise later runs.
				injectInspectionsToWebView(myWebView, activeSurveys, epsg);

				// Add the survey types to the map object
				for(Survey survey : activeSurveys){
					surveyTypes.put(survey.getSurveyType().toString(), "true");
				}

				// SS is always listed, whatever surveys are active.
				surveyTypes.put(SurveyType.SS.toString(), "true");

				String baseLayerId = surveyMgr.getBaseLayerId(surveyId);

				// Add in the MBTiles region data
				isGeoMap = true;
				String offlineMapData = null;
				// Base layer choice: a non-geographic layer forces "site"; a geographic layer
				// turns null into "site"; with no map layer, null or "site" becomes "mapnik"; any
				// other stored id is kept.
				if (mapLayer != null) {

					// Only want the base layer if is a geographic map
					if (!mapLayer.isGeoMap()) {
						isGeoMap = false;
						baseLayerId = "site";
					} else {
						// No user preference for base map layer (or is site image) => defaults to the site layer
						if (baseLayerId == null || baseLayerId.equals("site")) {
							baseLayerId = "site";
						}
					}

					boolean isOnline = isNetworkAvailable(); 

					// The offline max zoom is only used when not on the download page and not online
					Integer maxZoom = (isDownloadPage ||  isOnline) ? null : MbTilesDatabasePool.getMaxZoom(OpenLayersMap.this, mapLayer.getMapLayerId().toString());
					offlineMapData = mapLayer.toOpenLayersMobile(maxZoom);
				} else { 
					if (baseLayerId == null || baseLayerId.equals("site") ) {
						baseLayerId = "mapnik";
					}
				}
				String domain = (String) PreferencesManager.getPreference(PreferencesManager.Preferences.SERVER_DOMAIN, ctx);

				//OS map config
				String osMapConfig = null;
				// The estate's config takes precedence over the default config
				osMapConfig = (String) PreferencesManager.getPreference(PreferencesManager.Preferences.MAP_OS_CONFIG,ctx);
				if(site.getEstate().getOsMapConfig() != null) {
					osMapConfig = site.getEstate().getOsMapConfig();
				}
				// The OS config is dropped unless the site uses EPSG code 27700 or 4326.
				if(epsg != 27700 && epsg != 4326) {
					osMapConfig = null;
				}

				//Google map config
				String googleMapConfig = null;
				googleMapConfig = (String) PreferencesManager.getPreference(PreferencesManager.Preferences.MAP_GOOGLE_CONFIG, ctx);

				StringBuilder script_ = new StringBuilder(200);
				script_.append("javascript:(function () {\n")
				.append("inspectionController.surveyId = '").append(surveyId).append("';\n")
				.append("inspectionController.siteId = '").append(site.getSiteId()).append("';\n")
				.append("mapController.baseLayerId = ").append("'").append(baseLayerId).append("'").append(";\n");

				if (osMapConfig != null) {
					// The stored config is the body of a JSON object without braces, so braces are
					// added before parsing; a malformed string throws JSONException and ends in
					// the error dialog.
					JSONObject osMapConfigJson = new JSONObject("{" + osMapConfig + "}");
					script_.append("mapController.osMapConfig = ").append(osMapConfigJson).append(";\n");
				}
				if (googleMapConfig != null) {
					// JSONObject.quote escapes the key into a quoted string literal, so quotes in
					// it cannot break the script.
					script_.append("mapController.googleMapApiKey = ").append(JSONObject.quote(googleMapConfig)).append(";\n");
				}

				script_.append("mapController.isGeoMap= ").append(isGeoMap).append(";\n")
					.append("mapController.mapDisplayEPSG = ").append(epsg).append(";\n");

				UUID zoomInspectionId = (UUID) PreferencesManager.getPreference(PreferencesManager.Preferences.INSPECTION_IN_PROGRESS, ctx);
				if(zoomInspectionId != null) {
					script_.append("mapController.zoomToInspectionId = '").append(zoomInspectionId).append("';\n");
				}
				// Only the domain is sent; the page builds the WMS and WFS URLs from it and its
				// own path fields.
				script_.append("mapLayerController.urlDomain = '").append(domain).append("';\n")
					.append("mapLayerController.urlWMS = mapLayerController.urlDomain + mapLayerController.urlWMSPath;\n")
					.append("mapLayerController.urlWFS = mapLayerController.urlDomain + mapLayerController.urlWFSPath;\n")
					.append("mapLayerController.mapLayers = ").append("[");
				if (offlineMapData != null) {
					script_.append(offlineMapData);
				}

				script_.append("];\n");

				script_.append("mapController.surveyTypes = ").append(surveyTypes).append(";\n");

				// osmBI is 'allow' when the coordinate system is one of the four listed and the
				// account has pre-built offline permission, 'upgrade' when only the coordinate
				// system matches, and null otherwise.
				Boolean hasPermission = SecurityUtils.hasPreBuiltOfflinePermission(
						account, site.getEstate().getAccount());

				//osm
				boolean isCoordinateSystemAllowedForOSM = epsg == 27700
						|| epsg == 2157
						|| epsg == 29902
						|| epsg == 4326;
				if (isCoordinateSystemAllowedForOSM && hasPermission) {
					script_.append("mapController.osmMapConfig.osmBI = 'allow';\n");
				} else if (isCoordinateSystemAllowedForOSM) {
					script_.append("mapController.osmMapConfig.osmBI = 'upgrade';\n");
				} else {
					script_.append("mapController.osmMapConfig.osmBI = null;\n");
				}


				// Check if this user has permission to use the 'Measure' option
				hasPermission = SecurityUtils.hasMeasurePermission(account, site.getEstate().getAccount());
				// Store this setting for later usage
				PreferencesManager.storePreference(PreferencesManager.Preferences.PERMISSION_MEASURE, hasPermission, ctx);
				script_.append("measureController.enabled = ").append(hasPermission).append(";\n");

				JSONObject mapPref = getMapPreferences();
				JSONObject inspPref = getInspectionPreferences();

				// mapInitialise comes last in the script, after every controller field above has
				// been set.
				script_.append("mapInitialise(").append(mapPref).append(",").append(inspPref).append(");\n").append("})()\n");

				script = script_.toString();

				final String script2 = script;
				myWebView.post(new Runnable() {
					@Override
					public void run() {
						myWebView.loadUrl(script2);
					}
				});
			} catch (Exception ex) {
				// Show the error message
				runOnUiThread(new Runnable() {
					public void run() {
						String msg = "Error loading trees/items from the local database. Please press the 'Back' button to exit the map screen and do 'Start Survey' again.\n\n"
								+ "If the issue persists, please report the error message below to info@support.example.\n\n"
								+ "Error: "
								+ ex.getMessage();
						Logger.logMessage(LogLevel.ERROR, this, msg);
						showErrorDialog(OpenLayersMap.this, msg);
					}
				});
			}

			// Dismiss the dialog
			runOnUiThread(new Runnable() {
				public void run() {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
				}
			});
		}

		/**
		 * For each survey, one script sets its controller's editability and features. Site shapes
		 * then get one script whose editability is active if any survey is active, and view
		 * otherwise.
		 */
		private void injectInspectionsToWebView(final WebView myWebView, List<Survey> activeSurveys, int epsg) throws TreeSurveyException, JSONException {

			SurveyManager surveyMgr = new SurveyManagerImpl(OpenLayersMap.this);
			SurveyEditable globalSiteEditable = SurveyEditable.view;

			for(Survey survey : activeSurveys) {
				InspectionManager inspectionMgr = new InspectionManagerFactory(
						OpenLayersMap.this.getBaseContext())
						.getManager(survey.getSurveyId());
				SurveyEditable localSurveyEditable = surveyMgr.isSurveyEditable(survey);

				if (localSurveyEditable == SurveyEditable.active) {
					globalSiteEditable = SurveyEditable.active;
				}

				String controllerName = "";
				Integer dbhToMetres = null;

				switch (survey.getSurveyType()) {
					case TS :
						controllerName = "treeSafetyController";
						TreeSafetyFormDefinition treeSafetyFormDef = (TreeSafetyFormDefinition) inspectionMgr.getFormDefinition(survey.getSurveyId());
						// Only tree safety surveys carry dbhToMetres, read from their form
						// definition; other types leave it null, so it is not sent.
						dbhToMetres = treeSafetyFormDef.dbhToMetres();
						break;
					case FS :
						controllerName = "furnitureController";
						break;
					case BS12 :
						controllerName = "bs12Controller";
						break;
					case BS25 :
						controllerName = "bs25Controller";
						break;
				}

				// All the tree/item features
				List<OpenLayersFeature> features = inspectionMgr.getFeaturesForMap(survey, localSurveyEditable, epsg);
				Logger.logMessage(LogLevel.INFO, this, "Survey:" + survey + ", #features: " + features.size());
				JSONObject insp = OpenLayersFeature.toGeoJSON(features);
				// A null GeoJSON result skips the script for that survey.
				if (insp != null) {
					StringBuilder script = new StringBuilder(200);
					script.append("javascript:(function () {\n")
						.append(controllerName)
							.append(".isSurveyEditable = SurveyEditable.")
							.append(localSurveyEditable).append(";");

					if (dbhToMetres != null) {
						script.append("treeSafetyController.dbhToMetres = ")
							.append(dbhToMetres)
							.append(";");
					}

					final String script2 = script
						.append(controllerName).append(".features =").append(insp)
						.append(";})()\n").toString();

					myWebView.post(new Runnable() {
						@Override
						public void run() {
							myWebView.loadUrl(script2);
						}
					});
				}
			}

			// All the site shape features
			List features = surveyMgr.getFeaturesForMap(activeSurveys.get(0));
			Logger.logMessage(LogLevel.INFO, this, "Site shapes: #shapes: " + features.size());
			JSONObject siteShapes = OpenLayersSiteShape.toGeoJSON(features);
			if (siteShapes != null) {
				// Uses the combined editability worked out in the loop above rather than any
				// single survey's value.
				final String script2 = new StringBuilder(200)
					.append("javascript:(function () {\n")
					.append("siteShapeController.isSurveyEditable = SurveyEditable.").append(globalSiteEditable).append(";")
					.append("siteShapeController.features =").append(siteShapes)
					.append(";})()\n").toString();

				myWebView.post(new Runnable() {
					@Override
					public void run() {
						myWebView.loadUrl(script2);
					}
				});
			}
		}
	}
}
