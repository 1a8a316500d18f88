/*
 * Keeps one app-wide BLE heart-rate API that scans for devices, connects and disconnects them by
 * id, and relays every API callback to the registered listeners. The init block installs a single
 * relay callback on the API, so the lazy api is built as soon as the object is first used.
 * Listeners get events only through registerCallback. The connect and disconnect callbacks keep
 * connectDevices up to date, and a new connection asks to drop the oldest tracked device. The
 * latest heart rate is cached in currentHr, and destroy ends the whole lifecycle by shutting the
 * API down.
 */
package com.sybevan.xinlvbao.mvvm.model.manager

import android.util.Log
import com.sybevan.xinlvbao.App
import com.velvotro.sdk.api.PolarBleApi
import com.velvotro.sdk.api.PolarBleApiCallback
import com.velvotro.sdk.api.PolarBleApiDefaultImpl
import com.velvotro.sdk.api.errors.PolarInvalidArgument
import com.velvotro.sdk.api.model.PolarDeviceInfo
import com.velvotro.sdk.api.model.PolarHrData
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import java.util.UUID

object DeviceManager {

    /**
     * Built from App.context with all features, and first read from init, so App.context must
     * already be set when DeviceManager is first used.
     */
    private val api: PolarBleApi by lazy {
        PolarBleApiDefaultImpl.defaultImplementation(App.context, PolarBleApi.ALL_FEATURES)
    }
    /**
     * This is set by scanDevice and cleared only by stopScan. It stays non-null even after a scan
     * ends with an error.
     */
    private var scanDisposable: Disposable? = null
    /**
     * Ids enter only through deviceConnected and leave through deviceDisconnected, so an id here
     * is a confirmed connection, not a pending connect() request.
     */
    private val connectDevices = ArrayList<String>()
    /**
     * Duplicates are allowed. A callback registered twice gets every event twice, and each
     * unregister call removes one copy.
     */
    private val listeners = ArrayList<PolarBleApiCallback>()
    /**
     * Stays 0 until the first notification and is not reset when the device disconnects.
     */
    var currentHr: Int = 0

    fun scanDevice(call: (PolarDeviceInfo) -> Unit) {
        // Disposing the earlier subscription first keeps at most one scan alive, so a repeated
        // call replaces the old scan.
        stopScan()
        api.setPolarFilter(false)
        // Results arrive on the main thread. An error is only logged, ends the scan and is never
        // passed to call.
        scanDisposable = api.searchForDevice().observeOn(AndroidSchedulers.mainThread()).subscribe(
            { polarDeviceInfo: PolarDeviceInfo ->
                log("polar device found id: " + polarDeviceInfo.deviceId + " address: " + polarDeviceInfo.address + " rssi: " + polarDeviceInfo.rssi + " name: " + polarDeviceInfo.name + " isConnectable: " + polarDeviceInfo.isConnectable)
                call(polarDeviceInfo)
            },
            { error: Throwable -> log("" + error.localizedMessage) }
        )
    }

    fun stopScan() {
        scanDisposable?.dispose()
        scanDisposable = null
    }

    fun connect(deviceId: String?) {
        // Null or empty ids are ignored, and PolarInvalidArgument is only printed, so the caller
        // never sees a failure. A connection counts only once deviceConnected reports it.
        if (deviceId.isNullOrEmpty()) return
        try {
            api.connectToDevice(deviceId)
        } catch (e: PolarInvalidArgument) {
            e.printStackTrace()
        }
    }

    fun disconnect(deviceId: String?) {
        if (deviceId.isNullOrEmpty()) return
        try {
            api.disconnectFromDevice(deviceId)
        } catch (e: PolarInvalidArgument) {
            e.printStackTrace()
        }
    }

    /**
     * A device that is still connecting gives false.
     */
    fun isDeviceConnect(deviceId: String?) : Boolean {
        if (deviceId.isNullOrEmpty()) return false
        return connectDevices.contains(deviceId)
    }

    fun hasDeviceConnect() : Boolean {
        return connectDevices.isNotEmpty()
    }

    fun registerCallback(callback: PolarBleApiCallback) {
        listeners.add(callback)
    }

    fun unregisterCallback(callback: PolarBleApiCallback) {
        listeners.remove(callback)
    }

    init {
        setApiCallback()
    }

    private fun setApiCallback() {
        api.setApiCallback(object : PolarBleApiCallback() {

            override fun blePowerStateChanged(powered: Boolean) {
                listeners.forEach {
                    it.blePowerStateChanged(powered)
                }
            }

            override fun deviceConnected(polarDeviceInfo: PolarDeviceInfo) {
                log("CONNECTED: " + polarDeviceInfo.deviceId)
                // For example, if connectDevices is ["A"] and B connects, disconnect(A) is
                // requested and the list becomes ["A","B"] until A's disconnect callback removes
                // A. The same id reconnecting skips this step and is added a second time.
                if (connectDevices.isNotEmpty() && connectDevices[0] != polarDeviceInfo.deviceId) {
                    disconnect(connectDevices[0])
                }
                connectDevices.add(polarDeviceInfo.deviceId)
                listeners.forEach {
                    it.deviceConnected(polarDeviceInfo)
                }
            }

            override fun deviceConnecting(polarDeviceInfo: PolarDeviceInfo) {
                log("CONNECTING: " + polarDeviceInfo.deviceId)
                listeners.forEach {
                    it.deviceConnecting(polarDeviceInfo)
                }
            }

            override fun deviceDisconnected(polarDeviceInfo: PolarDeviceInfo) {
                log("DISCONNECTED: " + polarDeviceInfo.deviceId)
                // Removes only the first matching entry.
                connectDevices.remove(polarDeviceInfo.deviceId)
                listeners.forEach {
                    it.deviceDisconnected(polarDeviceInfo)
                }
            }

            override fun streamingFeaturesReady(identifier: String, features: Set<PolarBleApi.DeviceStreamingFeature>) {
                for (feature in features) {
                }
                listeners.forEach {
                    it.streamingFeaturesReady(identifier, features)
                }
            }

            override fun hrFeatureReady(identifier: String) {
                listeners.forEach {
                    it.hrFeatureReady(identifier)
                }
            }

            override fun disInformationReceived(identifier: String, uuid: UUID, value: String) {
                listeners.forEach {
                    it.disInformationReceived(identifier, uuid, value)
                }
            }

            override fun batteryLevelReceived(identifier: String, level: Int) {
                listeners.forEach {
                    it.batteryLevelReceived(identifier, level)
                }
            }

            override fun hrNotificationReceived(identifier: String, data: PolarHrData) {
                log("HR value: " + data.hr + " rrsMs: " + data.rrsMs + " rr: " + data.rrs + " contact: " + data.contactStatus + "," + data.contactStatusSupported)
                listeners.forEach {
                    it.hrNotificationReceived(identifier, data)
                }
                // This runs after the listeners, so a listener that reads currentHr inside
                // hrNotificationReceived still sees the previous value.
                currentHr = data.hr
            }

            override fun polarFtpFeatureReady(identifier: String) {
                listeners.forEach {
                    it.polarFtpFeatureReady(identifier)
                }
            }

        })
    }

    /**
     * Only sends disconnect requests. The entries leave the list later, through
     * deviceDisconnected.
     */
    fun disconnectAll() {
        connectDevices.forEach {
            disconnect(it)
        }
    }

    /**
     * Disconnects are requested first. Listeners are then cleared so no later callback reaches
     * them, and only after that is the API shut down.
     */
    fun destroy() {
        disconnectAll()
        listeners.clear()
        api.shutDown()
    }

    private fun log(msg: String) {
        Log.d("DeviceManager", msg)
    }

}
