package uk.co.dravevio.android.treesurvey.business.location;

import android.content.Context;
import android.location.GpsStatus;
import android.location.LocationListener;

/**
 * This deals with getting a location to support app features such as the map and bearing
 * for work then recording actual location and other locations when taking notes and photos.
 */
public class LocationManagerImpl implements LocationManager {

    // Minimum of 20 metres 'change' before updating location
    private static final int MIN_DISTANCE = 20;
    // Minimum of 2 minutes before caring about new location
    private static final int MIN_WAIT_SECONDS = 120;


    /**
     * The listener must also implement GpsStatus.Listener, since it is cast to that type here; any
     * other listener throws ClassCastException before anything is removed.
     */
    @Override
    public void stopListener(Context context, LocationListener listener) {
        android.location.LocationManager androidLocationManager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        androidLocationManager.removeGpsStatusListener((GpsStatus.Listener) listener);
        androidLocationManager.removeUpdates(listener);
    }
}
