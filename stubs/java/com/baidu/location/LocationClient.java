// Stand-in for the Baidu Location SDK's LocationClient: the SDK is not served by the registry (and is native); hands on to Android's LocationManager.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the Baidu client, which locates through its own service and reports in the coordinate
 * type set on the option, this stub relays Android LocationManager readings unchanged in WGS-84,
 * and a scanSpan below 1000 gives repeated updates rather than one.
 */
public class LocationClient {
    private final LocationManager manager;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private final LocationListener systemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            BDLocation bdLocation = new BDLocation(location);
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(bdLocation);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        List<String> providers = manager.getAllProviders();
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, "fused"}) {
            if (provider.equals(LocationManager.GPS_PROVIDER) && !option.openGps) continue;
            if (!providers.contains(provider)) continue;
            try {
                manager.requestLocationUpdates(provider, option.scanSpan, 0f, systemListener, Looper.getMainLooper());
            } catch (SecurityException e) {
                // Without the location permission no fix arrives, as with the real client.
            }
        }
    }

    public void stop() {
        manager.removeUpdates(systemListener);
    }
}
