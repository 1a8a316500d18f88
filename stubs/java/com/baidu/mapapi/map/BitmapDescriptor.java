// Stand-in for the Baidu Map SDK's BitmapDescriptor: the SDK is not served by the registry; MapView draws no markers, so it names nothing.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
