// Stand-in for the QWeather SDK's Lang: the SDK is not served by the registry.
package com.qweather.sdk.bean.base;

public enum Lang {
    ZH_HANS
}
