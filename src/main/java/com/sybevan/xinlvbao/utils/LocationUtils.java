package com.sybevan.xinlvbao.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.Locale;

public class LocationUtils {
    private static LocationUtils instance;

    public static synchronized LocationUtils getInstance() {
        if (instance == null) instance = new LocationUtils();
        return instance;
    }

    /**
     * The newest last-known fix of the enabled providers as "lon,lat" with two decimals, the form
     * the weather service takes; "" when there is none or location access is not granted.
     */
    public String getLocations(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (best == null) return "";
        return String.format(Locale.US, "%.2f,%.2f", best.getLongitude(), best.getLatitude());
    }
}
