/*
 * Runs a background thread that, while the service lives, keeps trying to reconnect the heart-rate
 * device whose id is stored in Config.connectDevice. onCreate registers a callback with
 * DeviceManager and starts the loop. onDestroy unregisters the callback, clears the run flag,
 * interrupts the sleep and waits for the thread to end. Each pass checks these cases in order: no
 * saved id, an id unknown to DeviceProvider (which is then cleared), a device already connected,
 * and missing fine location permission. Only when all pass does it call DeviceManager.connect;
 * passes are spaced 10 s apart, or 60 s once the device is connected.
 */
package com.sybevan.xinlvbao.service

import android.Manifest
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log

import com.blankj.utilcode.util.ToastUtils
import com.sybevan.xinlvbao.mvvm.model.constant.Config
import com.sybevan.xinlvbao.mvvm.model.manager.DeviceManager
import com.sybevan.xinlvbao.mvvm.model.provider.DeviceProvider
import com.velvotro.sdk.api.PolarBleApiCallback
import com.velvotro.sdk.api.model.PolarDeviceInfo
import com.velvotro.sdk.api.model.PolarHrData
import com.yanzhenjie.permission.AndPermission

/**
 * 心率发射器 自动连接服务
 */
class AutoConnectService : Service() {
    private var thread: Thread? = null
    private var isRun: Boolean = false
    /**
     * Delay after a pass that found nothing to do or started a connect attempt; connectedInterval
     * is the longer wait used when the device is already connected.
     */
    private val interval = 10000L // 10s
    private val connectedInterval = 60000L // 1min

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Shows a toast when a device connects; heart-rate notifications are received but ignored
     * here.
     */
    private val callback = object : PolarBleApiCallback() {
        override fun deviceConnected(polarDeviceInfo: PolarDeviceInfo) {
            ToastUtils.showShort("设备${polarDeviceInfo.deviceId}连接成功!")
        }

        override fun hrNotificationReceived(identifier: String, data: PolarHrData) {
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        log("service启动")
        DeviceManager.registerCallback(callback)

        isRun = true
        thread = Thread {
            while (isRun) {
                val deviceId = Config.connectDevice
                if (deviceId.isEmpty()) {
                    log("未连接过设备, 等待...")
                    pause(interval)
                    continue
                }

                // A saved id no longer known to DeviceProvider is cleared, so later passes take
                // the empty-id branch until a new device is saved.
                if (!DeviceProvider.hasDevice(deviceId)) {
                    Config.connectDevice = ""
                    log("过时的连接设备")
                    pause(interval)
                    continue
                }

                if (DeviceManager.isDeviceConnect(deviceId)) {
                    log("设备${deviceId}已连接, 无需重连")
                    pause(connectedInterval)
                    continue
                }

//              判断是否有定位权限
                if (!AndPermission.hasPermissions(
                        this@AutoConnectService,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                ) {
                    log("没有定位权限, 不连接")
                    pause(interval)
                    continue
                }

                log("开始重连: $deviceId")
                // The loop does not wait for this attempt to finish; success is reported through
                // the registered callback, and the next pass rechecks the connection state after
                // the pause.
                DeviceManager.connect(deviceId)
                pause(interval)
            }
        }
        thread!!.start()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        log("service销毁")
        DeviceManager.unregisterCallback(callback)

        // The loop reads this flag at the top of a pass; the interrupt cuts its current sleep short.
        isRun = false
        try {
            // join blocks onDestroy until the worker thread has finished its current pass and left
            // the loop.
            thread?.interrupt()
            thread?.join()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun pause(ms: Long) {
        try {
            // The interrupt is swallowed, so an interrupted sleep just returns early and the loop
            // goes back to check isRun.
            Thread.sleep(ms)
        } catch (e: InterruptedException) {
        }
    }

    private fun log(msg: String) {
        Log.d("AutoConnectService", msg)
    }

    companion object {
        /**
         * Both helpers address the service by explicit intent; starting an already running service
         * does not call onCreate again, so each service instance starts one loop thread.
         */
        fun startService(context: Context) {
            context.startService(Intent(context, AutoConnectService::class.java))
        }

        fun stopService(context: Context) {
            context.stopService(Intent(context, AutoConnectService::class.java))
        }
    }
}
