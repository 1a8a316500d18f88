package com.velvotro.sdk.api;

import com.velvotro.sdk.api.errors.PolarInvalidArgument;
import com.velvotro.sdk.api.model.PolarDeviceInfo;

import io.reactivex.rxjava3.core.Flowable;

/**
 * Scans for heart-rate sensors and connects to them; events arrive at the callback set with
 * setApiCallback. features is a mask of the FEATURE_ flags to serve after connecting.
 */
public abstract class PolarBleApi {
    public static final int FEATURE_HR = 1;
    public static final int FEATURE_DEVICE_INFO = 2;
    public static final int FEATURE_BATTERY_INFO = 4;
    public static final int ALL_FEATURES = 0xff;

    public enum DeviceStreamingFeature {
    }

    protected final int features;

    protected PolarBleApi(int features) {
        this.features = features;
    }

    public abstract void setApiCallback(PolarBleApiCallbackProvider callback);

    /**
     * When enabled, searchForDevice only reports devices whose name starts with "Polar".
     */
    public abstract void setPolarFilter(boolean enable);

    /**
     * Scans while subscribed; each named device found is emitted, repeatedly as it keeps advertising.
     */
    public abstract Flowable<PolarDeviceInfo> searchForDevice();

    public abstract void connectToDevice(String identifier) throws PolarInvalidArgument;

    public abstract void disconnectFromDevice(String identifier) throws PolarInvalidArgument;

    public abstract void shutDown();
}
