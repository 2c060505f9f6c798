package com.samsung.android.mas.internal.request;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/** The device's last known position, where the app may read it. */
class Geo {
    private Double lat;
    private Double lon;

    void collectGeoInfo(final Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        try {
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                lat = location.getLatitude();
                lon = location.getLongitude();
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // no location permission or provider: the request goes without a position
        }
    }

    boolean isValidGeo() {
        return lat != null && lon != null;
    }
}
