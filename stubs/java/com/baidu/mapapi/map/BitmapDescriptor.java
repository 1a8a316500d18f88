// Stand-in for the Baidu Map SDK's BitmapDescriptor: the SDK is not served by the registry; names a drawable resource.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
