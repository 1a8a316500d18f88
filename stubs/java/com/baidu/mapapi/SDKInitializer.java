// Stand-in for the Baidu Map SDK's SDKInitializer: the SDK is not served by the registry; there is no native engine to start.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
