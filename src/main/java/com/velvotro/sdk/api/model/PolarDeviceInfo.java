package com.velvotro.sdk.api.model;

/**
 * A device seen in a scan. deviceId is the last word of the advertised name.
 */
public class PolarDeviceInfo {
    public final String deviceId;
    public final String address;
    public final int rssi;
    public final String name;
    public final boolean isConnectable;

    public PolarDeviceInfo(String deviceId, String address, int rssi, String name, boolean isConnectable) {
        this.deviceId = deviceId;
        this.address = address;
        this.rssi = rssi;
        this.name = name;
        this.isConnectable = isConnectable;
    }
}
