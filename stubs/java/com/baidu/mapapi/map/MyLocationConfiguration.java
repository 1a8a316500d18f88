// Stand-in for the Baidu Map SDK's MyLocationConfiguration: the SDK is not served by the registry; the stand-in map draws the location as a plain dot whatever it asks.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
    }

    public enum LocationMode {
        FOLLOWING
    }
}
