// Stand-in for the Baidu Location SDK's BDAbstractLocationListener: the SDK is not served by the registry.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
