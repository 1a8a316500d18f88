// Stand-in for the QWeather SDK's HeConfig: the SDK is not served by the registry; QWeather asks the app's own server, so the ids are not needed.
package com.qweather.sdk.view;

public class HeConfig {
    public static void init(String publicId, String key) {
    }

    public static void switchToDevService() {
    }
}
