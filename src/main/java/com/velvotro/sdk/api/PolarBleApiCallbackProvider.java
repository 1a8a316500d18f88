package com.velvotro.sdk.api;

import com.velvotro.sdk.api.model.PolarDeviceInfo;
import com.velvotro.sdk.api.model.PolarHrData;

import java.util.Set;
import java.util.UUID;

/**
 * Receives device, power and feature events from the SDK. Every method is abstract, so an
 * implementation must supply each one, even with an empty body. Most calls pass the device
 * identifier as a String, so events from different devices are told apart by that argument rather
 * than by which listener receives them.
 */
public interface PolarBleApiCallbackProvider {

    /**
     * Notifies about the device gatt services. This callback contains device streaming features
     * supported by the device. Implementation can define what features it needs from the Polar SDK.
     * @param identifier identifier of the device
     * @param streamingFeatures desired streaming feautures
     */
    void streamingFeaturesReady(final String identifier, final Set<PolarBleApi.DeviceStreamingFeature> streamingFeatures);

    /**
     * Indicates changes in the Bluetooth power state
     * @param powered indicates the powered state
     */
    void blePowerStateChanged(final boolean powered);

    /**
     * Indicates connecting status
     * @param polarDeviceInfo see {@link PolarDeviceInfo}
     */
    void deviceConnecting(final PolarDeviceInfo polarDeviceInfo);

    /**
     * Indicates connected status
     * @param polarDeviceInfo see {@link PolarDeviceInfo}
     */
    void deviceConnected(final PolarDeviceInfo polarDeviceInfo);

    /**
     * Indicates disconnected status
     * @param polarDeviceInfo see {@link PolarDeviceInfo}
     */
    void deviceDisconnected(final PolarDeviceInfo polarDeviceInfo);

    /**
     * Streams the hr notifications for the identifier
     * @param identifier polar device identifier
     * @param data sample see {@link PolarHrData}
     */
    void hrNotificationReceived(final String identifier, final PolarHrData data);

    /**
     * Provides the battery level for the identifier
     * @param identifier polar device identifier
     * @param level battery level
     */
    void batteryLevelReceived(final String identifier, final int level);

    /**
     * Indicates device information for the identifier
     * @param identifier polar device identifier
     * @param uuid device information service uuid specified by bluetooth sig
     * @param value value of the characteristic
     */
    void disInformationReceived(final String identifier, UUID uuid, final String value);

    /**
     * Indicates that hr feature is ready for the given identifier
     * @param identifier polar device identifier
     */
    void hrFeatureReady(final String identifier);

    /**
     * Indicates that PMD service is discovered and ready for usage
     * @param identifier polar device identifier
     */
    void sdkModeFeatureAvailable(final String identifier);

    /**
     * Indicates that PolarFtp service (over HR) is ready for use
     * @param identifier polar device identifier
     */
    void polarFtpFeatureReady(final String identifier);
}
