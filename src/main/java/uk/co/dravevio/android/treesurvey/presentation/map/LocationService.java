/*
 * Tracks GPS fixes and pushes each one into the map page in the host activity's WebView by calling
 * geolocateController.updateGeolocateLayer with longitude, latitude and accuracy.
 * startLocationService creates or tears down a single shared instance held in myLocationService.
 * The context constructor requests GPS updates and starts a background RefreshTask that re-sends
 * the last fix every five seconds while that static field is set. onLocationChanged is the one
 * path to the page: the location manager, getLocation and RefreshTask all call it, and it records
 * each fix in prevLocation.
 */
package uk.co.dravevio.android.treesurvey.presentation.map;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.presentation.activity.TSActivity;
import uk.co.dravevio.android.treesurvey.utils.Logger;

// LocationService is a singleton service whilst the myLocationService variable is set
public class LocationService extends Service implements LocationListener {

	// The minimum distance to change Updates in meters
	private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 1; // 1 meters
	// The minimum time between updates in milliseconds
	private static final long MIN_TIME_BW_UPDATES = 1000L; // 1 second
	/**
	 * A non-null value means updates are active; RefreshTask keeps looping only while it is set.
	 */
	private static LocationService myLocationService;
	// flag for GPS status
	private boolean canGetLocation = false;
	private OpenLayersMap mContext;
	private RefreshTask refreshTask;
	/**
	 * Last fix delivered to the page and the one RefreshTask re-sends; null until a fix arrives.
	 */
	private Location prevLocation;
	private LocationManager locationManager;
	
	/**
	 * Calling with true while an instance exists, or with false while none exists, does nothing.
	 */
	public static void startLocationService(OpenLayersMap context, boolean isStart) {
        Log.i("startLocationService", "isStart:" + isStart);
        if (!isStart && myLocationService != null) {
            // Listener and task are stopped before the field is cleared, so the interrupted
            // RefreshTask returns at once.
            myLocationService.stopListener();
            myLocationService = null;
        }
        if (isStart && myLocationService == null) {
            myLocationService = new LocationService(context);
        }
    }
    
    /**
     * Leaves mContext unset, so only the context-taking constructor starts location updates.
     */
    public LocationService() {
		
	}

    // Beware because myLocationService is static, later contexts are ignored until the service is stopped
	public LocationService(OpenLayersMap context) {
		mContext = context;
		// getLocation runs before the task starts, so any last known fix reaches the page without
		// waiting five seconds.
		getLocation();
		
		refreshTask = new RefreshTask();
		refreshTask.execute();
	}
	
	private class RefreshTask extends AsyncTask<Object, Void, String> {

		@Override
		protected String doInBackground(Object... params) {
			while (myLocationService != null) {
				try {
					// Re-send the last known location every 5 seconds
					Thread.sleep(5000);
					// Re-checked after the sleep because the shared field may have been cleared
					// meanwhile.
					if (myLocationService != null && myLocationService.prevLocation != null) {
						myLocationService.onLocationChanged(myLocationService.prevLocation);
					}
				} catch (InterruptedException e) {
					// Interrupted by cancel(true) when the service is stopped.
					return null;
				}
			}
			return null;
		}
	}
 
	/**
	 * Updates are requested at most once per second and once per metre of movement; if GPS is off,
	 * only the settings dialog is shown and canGetLocation stays false.
	 */
	private void getLocation() {
		try {
			locationManager = (LocationManager) mContext.getSystemService(LOCATION_SERVICE);
 
			// getting GPS status
			boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
 
			if (!isGPSEnabled) {
				// GPS provider is not enabled
				showSettingsAlert();
			} else {
				this.canGetLocation = true;
				
				// Check the permissions
				if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					this.canGetLocation = false;
					return;
				}

				// If GPS enabled, get latitude/longitude using GPS Services
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
				// This may be null, in which case onLocationChanged returns without touching the
				// page.
				Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				prevLocation = location;
				this.onLocationChanged(location);
			}
 
		} catch (Exception e) {
			// Any failure, such as a SecurityException from the manager, is reported in an error
			// dialog with the exception's message.
			TSActivity.showErrorDialog(mContext, e.getMessage());
			e.printStackTrace();
		}
	}
 
	// Function to show settings alert dialog. On pressing the Yes button will launch the location settings
	public void showSettingsAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
 
 		alertDialog.setTitle("Location");
        alertDialog.setMessage("The Location feature must be enabled and set to 'High accuracy'.\n\nDo you want to turn on Location/GPS?");
 
		alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                mContext.startActivity(intent);
			}
 		});
 
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

		alertDialog.show();
	}
    
    public void stopListener() {
		// cancel(true) interrupts the task's sleep so its loop ends; listener removal is skipped
		// when neither location permission is held.
		if (refreshTask != null) refreshTask.cancel(true);
		if (locationManager != null) {
			if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				return;
			}
			locationManager.removeUpdates(this);
		}
    }

	@Override
	public void onLocationChanged(Location location) {
		// Looked up on each call, so nothing is sent when the activity has no view with this id.
		WebView myWebView = mContext.findViewById(R.id.webview);
		
		if (location == null || myWebView == null) return;
		
		double longitude = location.getLongitude();
		double latitude = location.getLatitude();
		double accuracy = location.getAccuracy();
		
		// For longitude -1.5, latitude 52.4 and accuracy 8.0 this wraps
		// updateGeolocateLayer(-1.5,52.4,8.0) in an immediately run function; the typeof guard
		// skips it until the page defines geolocateController.
		final String javascript = new StringBuilder(200)
        .append("javascript:(function () {\n")
        .append("if (typeof geolocateController !== \"undefined\") geolocateController.updateGeolocateLayer(")
        .append(longitude)
        .append(",")
        .append(latitude)
        .append(",")
        .append(accuracy)
        .append(");\n")
        .append("})()\n")
        .toString();
		
		// Run the OL Geolocate function to update the GPS position
		myWebView.post(new Runnable() {
		    @Override
		    public void run() {
		        // Run through post because RefreshTask calls onLocationChanged from a background
		        // thread, while the WebView must be used on its UI thread.
		        myWebView.loadUrl(javascript);
		    }
		});
		
		// Stored after posting so the next refresh re-sends this same fix.
		prevLocation = location;
	}

	@Override
	public void onProviderDisabled(String provider) {
		// Disabling the provider both alerts the user and is logged; enabling is only logged.
		TSActivity.showErrorDialog(mContext, "Location Service Provider has been disabled: " + provider);
        Logger.logMessage(Logger.LogLevel.INFO, this, String.format("onProviderDisabled: %s.", provider));
	}

	@Override
	public void onProviderEnabled(String provider) {
        Logger.logMessage(Logger.LogLevel.INFO, this, String.format("onProviderEnabled: %s.", provider));
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
        Logger.logMessage(Logger.LogLevel.INFO, this, String.format("onStatusChanged: %s, status: %d.", provider, status));
    }

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; instances are created directly by startLocationService.
		return null;
	}
}
