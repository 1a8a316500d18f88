// Stand-in for the QWeather SDK's Unit: the SDK is not served by the registry.
package com.qweather.sdk.bean.base;

public enum Unit {
    METRIC
}
