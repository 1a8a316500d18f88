// Stand-in for the Baidu Map SDK's BitmapDescriptorFactory: the SDK is not served by the registry.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
