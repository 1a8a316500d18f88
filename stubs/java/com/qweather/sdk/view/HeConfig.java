// Stand-in for the QWeather SDK's HeConfig: the SDK is not served by the registry; keeps the ids the app sets.
package com.qweather.sdk.view;

public class HeConfig {
    static String publicId;
    static String key;
    static boolean devService;

    public static void init(String publicId, String key) {
        HeConfig.publicId = publicId;
        HeConfig.key = key;
    }

    public static void switchToDevService() {
        devService = true;
    }
}
