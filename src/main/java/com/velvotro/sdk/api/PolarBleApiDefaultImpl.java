package com.velvotro.sdk.api;

import android.content.Context;

import com.velvotro.sdk.impl.BDBleApiImpl;

/**
 * Each call to defaultImplementation constructs a new BDBleApiImpl; nothing is cached or shared
 * between calls.
 */
public class PolarBleApiDefaultImpl {

    /**
     * defaultImplementation
     * create a PolarBleApi
     * @param context requires android context
     * @param features superset of features to be provided when connecting to a polar device
     * @return PolarBleApi
     */
    static public PolarBleApi defaultImplementation(final Context context, int features) {
        return new BDBleApiImpl(context, features);
    }

    public static String versionInfo() {
        return "3.2.0";
    }
}
