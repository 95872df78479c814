/*
 * Base screen for the app's plain activities, gathering the permission prompts, dialogs, network
 * tracking, font-size themes and back-key handling that subclasses share. Permission requests go
 * from checkAllPermissions through checkPermissions into a one-at-a-time queue, which
 * onRequestPermissionsResult drains while storing the location and phone outcomes as preferences.
 * applySelectedTheme picks a theme from the stored font-size preference and keeps its result in
 * currentTheme, so onResume can restart the screen when that preference changes. A NetworkCallback
 * keeps a volatile availability flag current between registerNetworkCallback and
 * unRegisterNetworkCallback. TSListActivity and TSExpandableListActivity reuse the static theme
 * and app-type helpers.
 */
package uk.co.dravevio.android.treesurvey.presentation.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayDeque;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;

public abstract class TSActivity extends Activity {

    /**
     * The permission codes 201 to 204 are the values onRequestPermissionsResult switches on, and
     * each one pairs with one permission group in checkAllPermissions.
     */
    public static final int REQUEST_SUBTYPE = 1;
    public static final int REQUEST_SETTINGS = 2;
    public static final int REQUEST_PERMISSION_LOCATION = 201;
    public static final int REQUEST_PERMISSION_STORAGE = 202;
    public static final int REQUEST_PERMISSION_PHONE = 203;
    public static final int REQUEST_PERMISSION_CAMERA = 204;

    /**
     * RESULT_UPDATED is -1 and RESULT_NO_CHANGE is 0, the same values as Activity.RESULT_OK and
     * RESULT_CANCELED, so a plain OK reads as updated and a default back press reads as unchanged.
     */
    public static final int RESULT_NO_CHANGE = 0;
    public static final int RESULT_DELETED = 1;
    public static final int RESULT_CREATED = 2;
    public static final int RESULT_UPDATED = -1;

    /**
     * Each waiting request is stored as {String[] permissions, Integer requestCode} and is taken
     * out in arrival order; permissionRequestInProgress stays true from the moment a request is
     * sent until its result arrives.
     */
    private final ArrayDeque<Object[]> pendingPermissionRequests = new ArrayDeque<>();
    private boolean permissionRequestInProgress = false;

    // Only one set of permissions can be requested at a time, so later requests wait their turn.
    @android.annotation.TargetApi(Build.VERSION_CODES.M)
    private void requestPermissionsInTurn(String[] permissions, int requestCode) {
        // If location is already on screen when camera arrives, for example, the camera pair is
        // queued and sent from onRequestPermissionsResult once the location result comes back.
        if (permissionRequestInProgress) {
            pendingPermissionRequests.add(new Object[]{permissions, requestCode});
        } else {
            permissionRequestInProgress = true;
            requestPermissions(permissions, requestCode);
        }
    }

    /**
     * Below API 23 this does nothing, because permissions are granted at install there. Storage is
     * asked for only below API 33. The phone-number permission is asked for only from API 26 and
     * only when the telephone preference is already true, and its explanation is never forced. For
     * every other missing group, explain forces the explanation dialog.
     */
    protected void checkAllPermissions(boolean explain) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                checkPermissions(explain, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE, R.string.main_permission_storage_request);
            }
            checkPermissions(explain, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERMISSION_LOCATION, R.string.main_permission_location_request);
            checkPermissions(explain, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA, R.string.main_permission_camera_request);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && (boolean) PreferencesManager.getPreference(PreferencesManager.Preferences.PERMISSION_TELEPHONE, this)) {
                checkPermissions(false, new String[]{Manifest.permission.READ_PHONE_NUMBERS}, REQUEST_PERMISSION_PHONE, R.string.main_permission_phone_request);
            }
        }
    }

    /**
     * Only permissions[0] is checked, so a group counts as granted when its first entry is. If it
     * is missing and either explain is set or the system asks for a rationale, a dialog shows the
     * typeOfRequest string resource, and the request is queued only when the user taps allow.
     * Otherwise the request is queued at once.
     */
    protected void checkPermissions(boolean explain, final String[] permissions, final int ID_PERMISSION, int typeOfRequest) {
        if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (explain || shouldShowRequestPermissionRationale(permissions[0])) {
                    TextView messageTV = new TextView(this);
                    messageTV.setText(getResources().getString(typeOfRequest));
                    messageTV.setTextAppearance(this, R.style.help_text);
                    AlertDialog.Builder adb = new AlertDialog.Builder(this);
                    adb.setTitle(R.string.permission_request);
                    adb.setIcon(android.R.drawable.ic_dialog_alert);
                    adb.setView(messageTV);
                    adb.setPositiveButton(R.string.main_permission_allow, (dialog, which) -> requestPermissionsInTurn(permissions, ID_PERMISSION));
                    adb.setNegativeButton(R.string.main_permission_no_thanks, null);
                    adb.show();
                } else {
                    requestPermissionsInTurn(permissions, ID_PERMISSION);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The flag is cleared and the next queued request is sent before this result is handled,
        // so the handling below never holds up a waiting request.
        permissionRequestInProgress = false;
        Object[] next = pendingPermissionRequests.poll();
        if (next != null) {
            requestPermissionsInTurn((String[]) next[0], (Integer) next[1]);
        }
        // The location and phone outcomes are stored as true or false preferences taken from the
        // first result only; an empty array from a cancelled request stores false.
        switch (requestCode) {
            case REQUEST_PERMISSION_LOCATION:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PreferencesManager.storePreference(PreferencesManager.Preferences.PERMISSION_LOCATION, true, this);
                } else {
                    PreferencesManager.storePreference(PreferencesManager.Preferences.PERMISSION_LOCATION, false, this);
                }
                break;
            case REQUEST_PERMISSION_STORAGE:
                if (grantResults.length > 0) {
                    int result = grantResults[0]; // not used
                }
                break;
            case REQUEST_PERMISSION_PHONE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PreferencesManager.storePreference(PreferencesManager.Preferences.PERMISSION_TELEPHONE, true, this);
                } else {
                    PreferencesManager.storePreference(PreferencesManager.Preferences.PERMISSION_TELEPHONE, false, this);
                }
                break;
            case REQUEST_PERMISSION_CAMERA:
                if (grantResults.length > 0) {
                    int result = grantResults[0]; // not recorded
                }
                break;
        }
    }

    /**
     * Holds the font-size value last applied by applySelectedTheme; -1 means no theme was applied,
     * which stops onResume from restarting the screen.
     */
    private int currentTheme = -1;

    // Open the given screen and close this one
    final protected <T> void goToScreenAndFinish(Class<T> cls) {
        startActivity(new Intent(this, cls));
        finish();
    }

    // Open the given screen on top of this one
    final protected <T> void goToScreen(Class<T> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Runs for the back key in place of the default handling; by default it closes the screen, and
     * subclasses override it to change what back does.
     */
    protected void backButtonAction() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        switch (keyCode) {
            // The back key never reaches super.onKeyDown, so backButtonAction alone decides what
            // happens.
            case KeyEvent.KEYCODE_BACK:
                backButtonAction();
                ret = false;
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkForThemeChange(this, currentTheme);
    }

    public static void showErrorDialog(final Context context, final String message) {
        showErrorDialog(context, message, null);
    }

    /**
     * Nothing is shown when the context is an Activity that is finishing; any other context,
     * including one that is not an Activity, gets the dialog. A null message becomes "Unknown
     * Error", and a null listener makes OK simply close the dialog.
     */
    public static void showErrorDialog(final Context context, String message, DialogInterface.OnClickListener listener) {
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            if (message == null) message = "Unknown Error";
            TextView messageTV = new TextView(context);
            messageTV.setText(message);
            messageTV.setTextAppearance(context, R.style.help_text);
            AlertDialog.Builder adb = new AlertDialog.Builder(context);
            adb.setTitle(R.string.error);
            adb.setIcon(android.R.drawable.ic_dialog_alert);
            adb.setView(messageTV);
            adb.setPositiveButton(android.R.string.ok, listener);
            adb.show();
        }
    }

    /**
     * OK finishes the given activity; if the activity is already finishing, no dialog is shown.
     */
    public static <T> void showDialogAndFinish(Activity activity, int titleResourceID, String message) {
        if (!activity.isFinishing()) {
            TextView messageTV = new TextView(activity);
            messageTV.setText(message);
            messageTV.setTextAppearance(activity, R.style.help_text);
            AlertDialog.Builder adb = new AlertDialog.Builder(activity);
            adb.setTitle(titleResourceID);
            adb.setIcon(android.R.drawable.ic_dialog_alert);
            adb.setView(messageTV);
            adb.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                activity.finish();
            });
            adb.show();
        }
    }

    /**
     * OK starts returnTo and then finishes the activity; when returnTo is null, OK only closes the
     * dialog and the activity stays open.
     */
    public static <T> void showDialogAndFinish(Activity activity, int titleResourceID, String message, final Class<T> returnTo) {
        if (!activity.isFinishing()) {
            TextView messageTV = new TextView(activity);
            messageTV.setText(message);
            messageTV.setTextAppearance(activity, R.style.help_text);
            AlertDialog.Builder adb = new AlertDialog.Builder(activity);
            adb.setTitle(titleResourceID);
            adb.setIcon(android.R.drawable.ic_dialog_alert);
            adb.setView(messageTV);
            adb.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                if (returnTo != null) {
                    Intent intent = new Intent(activity, returnTo);
                    activity.startActivity(intent);
                    activity.finish();
                }
            });
            adb.show();
        }
    }

    /**
     * Builds the same dialog as showErrorDialog but takes its title from a resource, and skips it
     * only when the activity is finishing.
     */
    public static void showDialog(Activity activity, int titleResourceID, String message, DialogInterface.OnClickListener listener) {
        if (!activity.isFinishing()) {
            TextView messageTV = new TextView(activity);
            messageTV.setText(message);
            messageTV.setTextAppearance(activity, R.style.help_text);
            AlertDialog.Builder adb = new AlertDialog.Builder(activity);
            adb.setTitle(titleResourceID);
            adb.setIcon(android.R.drawable.ic_dialog_alert);
            adb.setView(messageTV);
            adb.setPositiveButton(android.R.string.ok, listener);
            adb.show();
        }
    }

    /**
     * Returns true from API 33 on, where these storage permissions are not requested, and also
     * below API 23. In between, both read and write must be granted, so read granted with write
     * denied gives false.
     */
    public static boolean hasStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) return true;
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * From API 23 on, both fine and coarse location must be granted.
     */
    public static boolean hasLocationPermission(Activity activity) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Turns a raw connection error into user text by substring checks in a fixed order.
     * Host-lookup or routing failures are named after the server in the message, checked as
     * google, openstreetmap, api.os.uk and then the OTISS default; for example, "Unable to resolve
     * host api.os.uk" gives the Ordnance Survey text. "was not XML" gives the busy-server text,
     * anything else gets the "Error: " prefix, and null gives a fixed notice.
     */
    public static String improveConnectionErrorMessage(String msg) {
        if (msg == null) {
            return "(no error message provided!)";
        } else if (msg.contains("Unable to resolve host")
                || msg.contains("No address associated with hostname")
                || msg.contains("No route to host")) {
            if (msg.contains("google")) {
                msg = "Could not contact the Google Map servers.\n\nPlease check the Internet connection.";
            } else if (msg.contains("openstreetmap")) {
                msg = "Could not contact the Open Street Map server.\n\nPlease check the Internet connection.";
            } else if (msg.contains("api.os.uk")) {
                msg = "Could not contact the UK Ordnance Survey map server.\n\nPlease check the Internet connection.";
            } else {
                msg = "Could not contact the OTISS server.\n\nPlease check the Internet connection.";
            }
        } else if (msg.contains("was not XML")) {
            msg = "The OTISS server seems to be experiencing a high level of traffic. Please try again later.";
        } else {
            msg = "Error: " + msg;
        }
        return msg;
    }

    /**
     * Polls the active network through the deprecated NetworkInfo and counts a connecting network
     * as available; isNetworkAvailable reads the callback-maintained flag instead.
     */
    protected boolean isNetworkAvailableOLD() {
        final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * The callback writes this off the main thread while screens read it, hence volatile; it stays
     * false until registration succeeds and onAvailable fires.
     */
    private volatile boolean isNetworkAvailable = false;

    protected boolean isNetworkAvailable() {
        return isNetworkAvailable;
    }

    /**
     * Tracks only networks with the internet capability; pair each call with
     * unRegisterNetworkCallback.
     */
    protected void registerNetworkCallback() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            connectivityManager.registerNetworkCallback(
                    new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(), mNetworkCallback);
        } catch (RuntimeException e) {
            // Ignored; the network is then treated as unavailable
        }
    }

    /**
     * Passes the same callback instance; ConnectivityManager rejects a callback that is not
     * registered, so call this only after a successful registerNetworkCallback.
     */
    protected void unRegisterNetworkCallback() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        connectivityManager.unregisterNetworkCallback(mNetworkCallback);
    }

    /**
     * Each onAvailable sets the flag and each onLost clears it, so the value follows the most
     * recent event from any matching network.
     */
    private final ConnectivityManager.NetworkCallback mNetworkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            isNetworkAvailable = true;
        }

        @Override
        public void onLost(Network network) {
            isNetworkAvailable = false;
        }
    };

    public boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isAppType(Integer type) {
        return isAppType(type, getBaseContext());
    }

    /**
     * Compares the stored APP_TYPE with type using equals, so a missing preference gives false.
     */
    public static boolean isAppType(Integer type, Context context) {
        Integer appType = (Integer) PreferencesManager.getPreference(PreferencesManager.Preferences.APP_TYPE, context);
        return appType != null && appType.equals(type);
    }

    /**
     * Call this before the content view is inflated, because setTheme affects only views created
     * afterwards; the returned value is kept for the check in onResume.
     */
    protected void applySelectedTheme() {
        currentTheme = applySelectedTheme(this);
    }

    /**
     * Restarts the activity with its own intent when the stored font size differs from the one
     * applied. For example, if 2 was applied and settings changed it to 4, onResume finishes and
     * relaunches the screen to pick up the new theme. Nothing happens when the preference is
     * missing or no theme was applied (-1).
     */
    public static void checkForThemeChange(Activity activity, int currentTheme) {
        Integer fontSize = (Integer) PreferencesManager.getPreference(PreferencesManager.Preferences.FONT_SIZE, activity);
        if (fontSize != null) {
            if (currentTheme != -1 && currentTheme != fontSize) {
                Intent intent = activity.getIntent();
                activity.finish();
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Font sizes 1 to 4 map to Small through Largest; 0, a missing preference or any other value
     * maps to Smallest. The return value is the stored size, not the theme used, so 7 applies
     * Smallest but returns 7. A window title TextView, if present, is set to 20dip.
     */
    public static int applySelectedTheme(Activity activity) {
        Integer selectedTheme = (Integer) PreferencesManager.getPreference(PreferencesManager.Preferences.FONT_SIZE, activity);
        if (selectedTheme == null) selectedTheme = 0;
        switch ((int) selectedTheme) {
            case 1:
                activity.setTheme(R.style.MyThemeSmall);
                break;
            case 2:
                activity.setTheme(R.style.MyThemeMedium);
                break;
            case 3:
                activity.setTheme(R.style.MyThemeLarge);
                break;
            case 4:
                activity.setTheme(R.style.MyThemeLargest);
                break;
            case 0:
            default:
                activity.setTheme(R.style.MyThemeSmallest);
                break;
        }
        int titleId = android.R.id.title;
        View title = activity.getWindow().findViewById(titleId);
        if (title instanceof TextView) {
            ((TextView) title).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        }
        return selectedTheme;
    }

}
