/*
 * Tests the survey map activity without a rendered page. A shadow WebView records every URL the
 * app loads, the tests call the page's two JavaScript bridges directly, and assertions search the
 * recorded javascript: URLs for what the app pushed. Static helpers here are shared with
 * OpenLayersDownloadTest: survey sets up an account with an active downloaded survey; open builds
 * a map screen and plays the page load; saveItem, deleteItem and items go through the survey's
 * inspection manager as the forms do; runService and confirm act for Android's service thread and
 * for the user's tap on a dialog. The URL record is static and shared by all WebViews, so open
 * clears it before each map is built.
 */
package uk.co.dravevio.android.treesurvey.presentation.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.IntentService;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Base64;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.TestApp;
import uk.co.dravevio.android.treesurvey.business.inspection.InspectionManager;
import uk.co.dravevio.android.treesurvey.business.inspection.InspectionManagerFactory;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.presentation.HelpPage;
import uk.co.dravevio.android.treesurvey.presentation.inspection.BS12FormActivity;
import uk.co.dravevio.android.treesurvey.presentation.inspection.InspectionPhoto;
import uk.co.dravevio.android.treesurvey.presentation.inspection.TreeSafetyFormActivity;
import uk.co.dravevio.android.treesurvey.presentation.settings.SettingsMenu;
import uk.co.dravevio.android.treesurvey.presentation.web.CreateClientTest;
import uk.co.dravevio.android.treesurvey.utils.StorageUtil;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyEditable;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.database.enums.AccountProductCode;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.InspectionFormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.BS12Form;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.InspectionForm;

/**
 * The survey map, from DownloadedSurveys' "Start" with a downloaded survey. Under Robolectric the
 * WebView loads no page, so each test plays the page's part by calling the bridges it calls
 * (Android, AndroidOffline) and reads what the app pushes back as the javascript: URLs it loads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OpenLayersMapTest.RecordingWebView.class)
public class OpenLayersMapTest {

    /** Keeps every URL the app loads into a WebView, in order. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Static so the helper methods can read it without a shadow instance. A copy-on-write list
         * lets pushed iterate over a stable snapshot even while loadUrl appends.
         */
        static final List<String> urls = new CopyOnWriteArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // The shadow's own handling runs first, so its record of the last loaded URL stays
            // current; the URL is then appended to the shared list.
            super.loadUrl(url);
            urls.add(url);
        }
    }

    /**
     * Logs in a new consultant with a downloaded survey of the type and makes it the survey in
     * progress.
     */
    static UUID survey(SurveyType type) throws Exception {
        // A random address gives every test a new account, on the free-trial product code.
        TestApp.registerAndLogIn(UUID.randomUUID() + "@example.com", AccountProductCode.ARB_FREE_TRIAL);
        UUID surveyId = TestApp.createAndDownloadSurvey(type, "Park");
        // The survey must be editable, because later checks expect SurveyEditable.active in what
        // is pushed to the page.
        assertEquals(SurveyEditable.active, new SurveyManagerImpl(TestApp.context()).isSurveyEditable(surveyId));
        return surveyId;
    }

    /** Saves a new item at the place as its form does (validated, then saved), through the survey's inspection manager; returns its id. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static UUID saveItem(UUID surveyId, String wkt) throws Exception {
        Survey survey = new SurveyManagerImpl(TestApp.context()).findSurveyPopulate(surveyId);
        InspectionManager manager = new InspectionManagerFactory(TestApp.context()).getManager(surveyId);
        // With no inspection id and a WKT place, findInspection returns a new form for that place
        // at index 0 and its definition at index 1.
        Object[] found = manager.findInspection(survey, null, null, wkt);
        InspectionForm form = (InspectionForm) found[0];
        if (form instanceof BS12Form) {
            // the BS12 form works out the root protection area whenever a field changes
            ((BS12Form) form).calculateForm(null, null, null);
        }
        // Validation errors and save errors are gathered in one list; any entry fails the test and
        // prints the list.
        List errors = form.validateForm(new LinkedList(), (InspectionFormDefinition) found[1]);
        errors.addAll(manager.createOrUpdateInspection(form, (InspectionFormDefinition) found[1]));
        assertTrue(errors.toString(), errors.isEmpty());
        // The id of the saved item is returned so tests can look for it in pushes and pass it to
        // page calls.
        return form.getInspectionId();
    }

    /** Opens the map as DownloadedSurveys' "Start" does and plays the page loading: the app pushes its data. */
    static <T extends OpenLayersMap> ActivityController<T> open(Class<T> screen) {
        // Clearing the shared record keeps URLs from earlier maps or tests from satisfying the
        // wait below.
        RecordingWebView.urls.clear();
        OpenLayersOfflineService.reset();
        // setup() takes the activity through create, start, resume and visible, as a normal launch
        // would.
        ActivityController<T> map = Robolectric.buildActivity(screen, new Intent(TestApp.context(), screen)).setup();
        // pageLoaded is the call the page makes once its script has run; nothing checked below
        // happens without it.
        page(map.get()).pageLoaded();
        // The data may be pushed after pageLoaded returns, so the test waits until a
        // mapInitialise( URL has been recorded.
        TestApp.await(() -> pushed("mapInitialise(") != null);
        return map;
    }

    /** Deletes an item as its form's Delete does, through the survey's inspection manager. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static void deleteItem(UUID surveyId, UUID inspectionId) throws Exception {
        Survey survey = new SurveyManagerImpl(TestApp.context()).findSurveyPopulate(surveyId);
        InspectionManager manager = new InspectionManagerFactory(TestApp.context()).getManager(surveyId);
        // With the inspection id given and no WKT, findInspection returns the existing item's form
        // at index 0, which is then deleted.
        manager.deleteInspection((InspectionForm) manager.findInspection(survey, inspectionId, null, null)[0]);
    }

    /** The survey's items as the map loads them from the database. */
    static List<OpenLayersFeature> items(UUID surveyId) throws Exception {
        Survey survey = new SurveyManagerImpl(TestApp.context()).findSurveyPopulate(surveyId);
        // 27700 is the EPSG code of British National Grid, the display projection the settings
        // push also carries.
        return new InspectionManagerFactory(TestApp.context()).getManager(surveyId).getFeaturesForMap(survey, SurveyEditable.active, 27700);
    }

    /** Runs the service the app started last, as Android would on the service's worker thread. */
    static <T extends IntentService> void runService(Class<T> service) {
        // Takes the oldest service intent not yet taken from the shadow application and checks it
        // names the expected service, so a skipped or unexpected start fails here.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(service.getName(), intent.getComponent().getClassName());
        // handleIntent runs the service's onHandleIntent on the test thread and returns when it
        // has finished.
        Robolectric.buildIntentService(service, intent).create().handleIntent();
    }

    /** A file of the app's assets, as the WebView reads it from file:///android_asset/. */
    static String asset(String name) throws Exception {
        try (InputStream in = TestApp.context().getAssets().open(name)) {
            // Reads the whole asset as UTF-8, so callers can search its text.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Answers the dialog shown last with its positive button and returns its message. */
    static String confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message is read first. The positive button is then clicked, and the main looper is
        // idled so that work posted by the click runs before the caller checks results.
        String message = String.valueOf(shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return message;
    }

    static OpenLayersInterface page(OpenLayersMap map) {
        // The shadow keeps the registered bridges by name; "Android" is the bridge for map
        // actions, and "AndroidOffline" below is the one for tiles and downloads.
        return (OpenLayersInterface) shadowOf((WebView) map.findViewById(R.id.webview)).getJavascriptInterface("Android");
    }

    static OpenLayersOfflineInterface offline(OpenLayersMap map) {
        return (OpenLayersOfflineInterface) shadowOf((WebView) map.findViewById(R.id.webview)).getJavascriptInterface("AndroidOffline");
    }

    /** The last javascript: URL pushed into the page that contains the text, or null. */
    static String pushed(String text) {
        // Searches from the newest URL back, so when the same call was pushed more than once, for
        // example mapUpdatePreferences( on load and again after settings, the latest wins.
        for (int i = RecordingWebView.urls.size() - 1; i >= 0; i--) {
            if (RecordingWebView.urls.get(i).contains(text)) {
                return RecordingWebView.urls.get(i);
            }
        }
        return null;
    }

    @Test
    public void openingTheMapPushesTheSurveysItemsShapesSettingsAndLayers() throws Exception {
        UUID surveyId = survey(SurveyType.TS);
        UUID oak = saveItem(surveyId, "POINT (-1.2577 51.7520)");
        UUID ash = saveItem(surveyId, "POINT (-1.2580 51.7523)");
        Survey survey = new SurveyManagerImpl(TestApp.context()).findSurveyPopulate(surveyId);
        // The site shape is a closed triangle: its first and last points are the same.
        UUID shape = new SurveyManagerImpl(TestApp.context())
                .addSiteShape(survey, "POLYGON ((-1.259 51.751, -1.256 51.751, -1.256 51.753, -1.259 51.751))").getSiteShapeId();

        ActivityController<OpenLayersMap> map = open(OpenLayersMap.class);

        assertEquals("file:///android_asset/map/map.html", RecordingWebView.urls.get(0));
        // map.html loads map.js, and map.js defines mapInitialise, the function the pushed
        // settings call.
        assertTrue(asset("map/map.html").contains("<script src=\"map.js\"></script>") && asset("map/map.js").contains("function mapInitialise("));
        String items = pushed("treeSafetyController.features =");
        assertTrue(items, items.contains("treeSafetyController.isSurveyEditable = SurveyEditable.active;")
                && items.contains(oak.toString()) && items.contains(ash.toString()));
        assertTrue(pushed("siteShapeController.features =").contains(shape.toString()));
        String settings = pushed("mapInitialise(");
        // The settings push carries the survey id, the display projection, the empty list of map
        // layers, both survey types enabled and an icon size of 38.
        assertTrue(settings, settings.contains("inspectionController.surveyId = '" + surveyId + "'")
                && settings.contains("mapController.mapDisplayEPSG = 27700;")
                && settings.contains("mapLayerController.mapLayers = [];")
                && settings.contains("mapController.surveyTypes = {\"TS\":\"true\",\"SS\":\"true\"}")
                && settings.contains("\"iconSize\":38"));

        // the system ends the page's renderer to reclaim memory: the map is built again
        RecordingWebView.urls.clear();
        WebView webView = map.get().findViewById(R.id.webview);
        // A true return from onRenderProcessGone tells WebView the app handled the ended renderer.
        // Idling the looper lets the rebuild run, after which map.html is loaded again as the
        // first URL.
        assertTrue(shadowOf(webView).getWebViewClient().onRenderProcessGone(webView, CreateClientTest.rendererEnded()));
        ShadowLooper.idleMainLooper();
        assertEquals("file:///android_asset/map/map.html", RecordingWebView.urls.get(0));
    }

    @Test
    public void anItemAddedOnTheMapOpensItsFormThereIsPushedBackOnSaveAndRemovedOnDelete() throws Exception {
        UUID surveyId = survey(SurveyType.TS);
        saveItem(surveyId, "POINT (-1.2577 51.7520)");
        OpenLayersMap map = open(OpenLayersMap.class).get();

        // Placing a TS asset opens the tree form for a result with request code 201; the BS12 form
        // below uses 202.
        page(map).addAsset("TS", "POINT (-1.2580 51.7523)", null);
        ShadowActivity.IntentForResult form = shadowOf(map).getNextStartedActivityForResult();
        assertEquals(TreeSafetyFormActivity.class.getName(), form.intent.getComponent().getClassName());
        assertEquals(201, form.requestCode);
        // the form saves the new tree where it was placed and reports RESULT_OK
        UUID added = saveItem(surveyId, (String) PreferencesManager.getPreference(PreferencesManager.Preferences.SELECTED_GEOMETRY_WKT, map));
        PreferencesManager.storePreference(PreferencesManager.Preferences.INSPECTION_IN_PROGRESS, added, map);
        shadowOf(map).receiveResult(form.intent, Activity.RESULT_OK, null);
        // The last URL must add the new feature to the page. Its longitude -1.2580 shows up as a
        // coordinate starting with -1.258.
        String feature = RecordingWebView.urls.get(RecordingWebView.urls.size() - 1);
        assertTrue(feature, feature.startsWith("javascript:inspectionController.addGeoJsonFeature({") && feature.contains(added.toString())
                && feature.contains("\"coordinates\":[-1.258"));
        // Two items: the one saved before the map opened, plus the one just added.
        assertEquals(2, items(surveyId).size());

        // the page opens the new tree; its form deletes it and reports RESULT_FIRST_USER
        page(map).editInspection("TS", added.toString());
        form = shadowOf(map).getNextStartedActivityForResult();
        deleteItem(surveyId, added);
        // RESULT_FIRST_USER, after the item has been deleted, makes the map push a removeFeature
        // call for its id.
        shadowOf(map).receiveResult(form.intent, Activity.RESULT_FIRST_USER, null);
        assertEquals("javascript:inspectionController.removeFeature('" + added + "')", RecordingWebView.urls.get(RecordingWebView.urls.size() - 1));
        assertEquals(1, items(surveyId).size());
    }

    @Test
    public void anItemIsOpenedMovedWithItsRootProtectionAreaAndPhotographedFromTheMap() throws Exception {
        UUID surveyId = survey(SurveyType.BS12);
        UUID oak = saveItem(surveyId, "POINT (-1.2577 51.7520)");
        saveItem(surveyId, "POINT (-1.2580 51.7523)");
        OpenLayersMap map = open(OpenLayersMap.class).get();

        page(map).editInspection("BS12", oak.toString());
        ShadowActivity.IntentForResult form = shadowOf(map).getNextStartedActivityForResult();
        assertEquals(BS12FormActivity.class.getName(), form.intent.getComponent().getClassName());
        assertEquals(202, form.requestCode);
        // Opening an item from the page records it as the inspection in progress before the form
        // starts.
        assertEquals(oak, PreferencesManager.getPreference(PreferencesManager.Preferences.INSPECTION_IN_PROGRESS, map));

        page(map).moveInspection("BS12", oak.toString(), "POINT (-1.2570 51.7515)");
        page(map).moveInspectionRpa(oak.toString(), "POLYGON ((-1.2571 51.7514, -1.2569 51.7514, -1.2569 51.7516, -1.2571 51.7514))");
        // The moved feature is read back from the database, not from pushes, so this checks what
        // was stored.
        JSONObject moved = new InspectionManagerFactory(map).getManager(surveyId).getFeatureForMap(oak, surveyId, SurveyEditable.active, 27700).toJSON();
        // The point's longitude is now -1.2570, the first coordinate of the moved point.
        assertEquals(-1.257, moved.getJSONObject("geometry").getJSONArray("coordinates").getDouble(0), 1e-6);
        // The first point of the root protection area's outer ring now starts at -1.2571.
        assertEquals(-1.2571, moved.getJSONObject("properties").getJSONObject("rpa").getJSONArray("coordinates").getJSONArray(0).getJSONArray(0).getDouble(0), 1e-6);

        page(map).photoInspection(oak.toString());
        assertEquals(InspectionPhoto.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        // The photo screen is started with the item stored as INSPECTION_SELECTED.
        assertEquals(oak, PreferencesManager.getPreference(PreferencesManager.Preferences.INSPECTION_SELECTED, map));
    }

    @Test
    public void siteShapesAreAddedMovedAndDeletedAfterConfirmation() throws Exception {
        UUID surveyId = survey(SurveyType.TS);
        OpenLayersMap map = open(OpenLayersMap.class).get();
        Survey survey = new SurveyManagerImpl(map).findSurveyPopulate(surveyId);

        page(map).addAsset("SS", "POLYGON ((-1.259 51.751, -1.256 51.751, -1.256 51.753, -1.259 51.751))", null);
        // The toast is posted to the main looper, so the looper is idled before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(map.getString(R.string.site_shape_saved_locally), ShadowToast.getTextOfLatestToast());
        page(map).addAsset("SS", "LINESTRING (-1.2585 51.7512, -1.2565 51.7527)", null);
        ShadowLooper.idleMainLooper();
        List<OpenLayersSiteShape> shapes = new SurveyManagerImpl(map).getFeaturesForMap(survey);
        assertEquals(2, shapes.size());
        // The order of the returned shapes is not relied on; the line is picked by its geometry
        // type and the boundary is the other shape.
        String line = shapes.get(shapes.get(0).getGeom().getGeometryType().equals("LineString") ? 0 : 1).getId();
        String boundary = shapes.get(line.equals(shapes.get(0).getId()) ? 1 : 0).getId();
        assertTrue(pushed("inspectionController.addGeoJsonFeature(").contains(line));

        // The boundary is moved without any dialog, while deleting the line asks for confirmation
        // first.
        page(map).moveInspection("SS", boundary, "POLYGON ((-1.258 51.751, -1.255 51.751, -1.255 51.753, -1.258 51.751))");
        page(map).deleteInspection("SS", line);
        // Deletion waits for this confirmation; once the positive button is pressed, the line is
        // removed from the database.
        assertEquals(map.getString(R.string.site_shape_remove_warning), confirm());
        shapes = new SurveyManagerImpl(map).getFeaturesForMap(survey);
        assertEquals(1, shapes.size());
        // The remaining shape is the boundary, whose first x is now the moved polygon's -1.258.
        assertEquals(-1.258, shapes.get(0).getGeom().getCoordinates()[0].x, 1e-9);
        assertEquals("javascript:inspectionController.removeFeature('" + line + "')", RecordingWebView.urls.get(RecordingWebView.urls.size() - 1));
    }

    @Test
    public void mapActionsFromThePageReachSettingsScreensAndDialogs() throws Exception {
        UUID surveyId = survey(SurveyType.TS);
        OpenLayersMap map = open(OpenLayersMap.class).get();
        OpenLayersInterface page = page(map);

        page.changeBaseMap("site");
        page.changeLocation(false);
        page.changeToolMenu("measure");
        // The base map is stored per survey, while the location switch and the tool menu are
        // stored as app preferences.
        assertEquals("site", new SurveyManagerImpl(map).getBaseLayerId(surveyId));
        assertEquals(false, PreferencesManager.getPreference(PreferencesManager.Preferences.MAP_LOCATION_ON, map));
        assertEquals("measure", PreferencesManager.getPreference(PreferencesManager.Preferences.MAP_TOOL_MENU, map));
        // describePoint turns longitude -1.2577 and latitude 51.752 into the grid reference text
        // "SP 51338.32 06183.48".
        assertEquals("SP 51338.32 06183.48", page.describePoint(-1.2577, 51.752));

        page.showHelp();
        Intent help = shadowOf(map).getNextStartedActivity();
        assertEquals(HelpPage.class.getName(), help.getComponent().getClassName());
        // The help page is told which help text to show through its "helpId" extra.
        assertEquals(R.string.map_help_openlayers, help.getIntExtra("helpId", 0));
        page.showSettings();
        ShadowActivity.IntentForResult settings = shadowOf(map).getNextStartedActivityForResult();
        assertEquals(SettingsMenu.class.getName(), settings.intent.getComponent().getClassName());
        shadowOf(map).receiveResult(settings.intent, Activity.RESULT_OK, null);
        // Returning from settings pushes the preferences again, and they carry the location switch
        // turned off earlier.
        assertTrue(pushed("mapUpdatePreferences(").contains("\"geolocateState\":false"));

        page.showMessage("Measure", "Length 12.3 m");
        assertEquals("Measure", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        page.showToast("Tap the map where the Tree is.");
        assertEquals("Tap the map where the Tree is.", ShadowToast.getTextOfLatestToast());

        // Back closes the page's own dialog first, then the map
        page.dialogOpen();
        // android.R.id.home is the action bar's Up button. While the page reports a dialog open,
        // it goes to the page's own back action and leaves the map running.
        shadowOf(map).clickMenuItem(android.R.id.home);
        assertEquals("javascript:Dialog.backButtonAction();", RecordingWebView.urls.get(RecordingWebView.urls.size() - 1));
        assertFalse(map.isFinishing());
        page.dialogClosed();
        shadowOf(map).clickMenuItem(android.R.id.home);
        assertTrue(map.isFinishing());
        // Once the page's dialog is closed, Up finishes the map with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
    }

    @Test
    public void aGpsFixReachesTheGeolocateLayerAndGpsOffOffersTheLocationSettings() throws Exception {
        survey(SurveyType.TS);
        // Permissions are granted and GPS is enabled before the map opens, so the first settings
        // push reports geolocation as both available and on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager gps = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityController<OpenLayersMap> map = open(OpenLayersMap.class);
        assertTrue(pushed("mapInitialise(").contains("\"geolocateEnabled\":true,\"geolocateState\":true"));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(-1.2577);
        fix.setLatitude(51.752);
        fix.setAccuracy(8);
        fix.setTime(System.currentTimeMillis());
        // The fix carries current wall-clock and elapsed-realtime stamps, as a fresh fix from the
        // device would.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(gps).simulateLocation(fix);
        // The fix reaches the page as longitude, latitude and accuracy, with the accuracy given as
        // 8.0.
        TestApp.await(() -> pushed("geolocateController.updateGeolocateLayer(-1.2577,51.752,8.0)") != null);
        // The first map is taken through to destroy before a second one is built with GPS off.
        map.pause().stop().destroy();

        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        map = Robolectric.buildActivity(OpenLayersMap.class, new Intent(TestApp.context(), OpenLayersMap.class)).setup();
        // With the GPS provider off, setting up the map shows this dialog. Confirming it opens the
        // system's location source settings.
        assertTrue(confirm().startsWith("The Location feature must be enabled"));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(map.get()).getNextStartedActivity().getAction());
        map.pause().stop().destroy();
    }

    @Test
    public void mapTilesAreCachedReadBackCountedAndDeleted() throws Exception {
        survey(SurveyType.TS);
        OpenLayersMap map = open(OpenLayersMap.class).get();
        OpenLayersOfflineInterface offline = offline(map);
        // The base map tile cache is keyed by the site id of the first active survey.
        String site = map.getActiveSurveys().get(0).getSite().getSiteId().toString();
        String layer = UUID.randomUUID().toString();
        String tile = TestApp.startServer() + "/maps/tiles/0/0/0.png";
        byte[] png = Files.readAllBytes(Path.of("stubs/maps/tiles/0/0/0.png"));
        // Caching is switched on and the statistics cleared first, so the stored count read later
        // starts from this test.
        offline.changeOfflineCache(true);
        offline.cacheClearStatistics();

        // a base map tile not yet stored: the offline service stores it, then the page reads it from the store
        assertNull(offline.cacheReadData2(site, tile));
        // Before the offline service has run, the read above finds nothing and the write returns
        // null; the fetch is left to the service run next.
        assertNull(offline.cacheWriteData2(site, tile));
        runService(OpenLayersOfflineService.class);
        // After the service has run, the read returns a file URI whose bytes equal the server's
        // PNG.
        assertArrayEquals(png, Files.readAllBytes(Path.of(URI.create(offline.cacheReadData2(site, tile)))));
        // a map layer tile: stored in the layer's MBTiles file, then read back from it
        assertNull(offline.getTileAsDataUrl("Site plan", layer, "0", "0", "0"));
        // The arguments are the tile's URL, the layer, the MBTiles file name, and then zoom,
        // column and row.
        offline.putTile(tile, layer, "auto-offline.mbtiles", "0", "0", "0");
        runService(MbTileDownloadService.class);
        String data = offline.getTileAsDataUrl("Site plan", layer, "0", "0", "0");
        // The tile comes back as a data URL; the "data:;base64," prefix is stripped and the rest
        // decodes to the same PNG bytes.
        assertArrayEquals(png, Base64.decode(data.substring("data:;base64,".length()), Base64.DEFAULT));
        // Two stored tiles: one in the base map cache and one in the layer's MBTiles file.
        assertEquals(2, offline.cacheStoredCount());
        // The changeOfflineCache(true) call made earlier is kept as the MAP_OFFLINE preference.
        assertEquals(true, PreferencesManager.getPreference(PreferencesManager.Preferences.MAP_OFFLINE, map));

        offline.startOfflineStatsThread("Site plan", layer);
        // The statistics are worked out on a separate thread, so the test waits until a message
        // appears.
        TestApp.await(() -> offline.getOfflineStatsMessage() != null);
        assertTrue(offline.getOfflineStatsMessage(), offline.getOfflineStatsMessage().matches("1 tiles \\(.+\\) stored in 1 files for 'Site plan'\\."));

        // Deleting the layer's folder asks for confirmation, and the folder is removed only after
        // the positive answer; the test waits for that.
        offline.deleteFolder("Site plan", layer, "true");
        assertEquals("Delete the offline map Site plan from this device?", confirm());
        TestApp.await(() -> !StorageUtil.getMapStorage(map, layer).exists());
        assertNull(offline.getTileAsDataUrl("Site plan", layer, "0", "0", "0"));
        // The base map cache entry survives: deleting the layer touches only that layer's storage.
        assertTrue(new File(URI.create(offline.cacheReadData2(site, tile))).exists());
    }
}
