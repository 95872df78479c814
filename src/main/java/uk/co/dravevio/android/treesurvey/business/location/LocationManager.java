package uk.co.dravevio.android.treesurvey.business.location;

import android.content.Context;
import android.location.LocationListener;

/**
 * Interface to the Location Manager.
 *
 * This deals with getting a location to support app features such as the map and bearing
 * for work then recording actual location and other locations when taking notes and photos.
 */
public interface LocationManager {

    /**
     * Stop getting location.
     *
     * @param context
     * @param listener
     */
    public void stopListener(Context context, LocationListener listener);
}
