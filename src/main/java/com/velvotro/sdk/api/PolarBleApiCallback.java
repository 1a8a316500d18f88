/*
 * Gives every callback of PolarBleApiCallbackProvider an empty body, so a subclass handed to
 * setApiCallback overrides only the events it cares about and silently ignores the others.
 */
package com.velvotro.sdk.api;

import com.velvotro.sdk.api.model.PolarDeviceInfo;
import com.velvotro.sdk.api.model.PolarHrData;

import java.util.Set;
import java.util.UUID;

/**
 * Empty implementation of every callback, so a subclass overrides only what it needs.
 */
public abstract class PolarBleApiCallback implements PolarBleApiCallbackProvider {

    @Override
    public void streamingFeaturesReady(final String identifier, final Set<PolarBleApi.DeviceStreamingFeature> streamingFeatures) {
    }

    @Override
    public void blePowerStateChanged(final boolean powered) {
    }

    @Override
    public void deviceConnecting(final PolarDeviceInfo polarDeviceInfo) {
    }

    @Override
    public void deviceConnected(final PolarDeviceInfo polarDeviceInfo) {
    }

    @Override
    public void deviceDisconnected(final PolarDeviceInfo polarDeviceInfo) {
    }

    /**
     * rrs and rrsMs are empty when the measurement carried no RR intervals.
     */
    @Override
    public void hrNotificationReceived(final String identifier, final PolarHrData data) {
    }

    @Override
    public void batteryLevelReceived(final String identifier, final int level) {
    }

    /**
     * uuid identifies which device information characteristic the text came from, so one override
     * can handle all of them.
     */
    @Override
    public void disInformationReceived(final String identifier, UUID uuid, final String value) {
    }

    @Override
    public void hrFeatureReady(final String identifier) {
    }

    @Override
    public void sdkModeFeatureAvailable(final String identifier) {
    }

    @Override
    public void polarFtpFeatureReady(final String identifier) {
    }
}
