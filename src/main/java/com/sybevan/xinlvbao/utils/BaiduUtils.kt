/*
 * Wraps a single Baidu LocationClient held in a singleton. init must run first; listeners can then
 * be registered and periodic location started or stopped. Any of those calls made before init
 * throws a RuntimeException from getClient. isValid screens out coordinate pairs that are sentinel
 * values or lie near zero.
 */
package com.sybevan.xinlvbao.utils

import android.content.Context
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption

object BaiduUtils {
    private var locationClient: LocationClient? = null

    fun init(context: Context) {
        locationClient = LocationClient(context.applicationContext)
    }

    fun registerLocation(listener: BDAbstractLocationListener) {
        getClient().registerLocationListener(listener)
    }

    fun unregisterLocation(listener: BDAbstractLocationListener) {
        getClient().unRegisterLocationListener(listener)
    }

    fun startLocation() {
        // Requests high-accuracy fixes in bd09ll coordinates every 1000 ms with GPS enabled, and
        // replaces any previous option before the client starts.
        val option = LocationClientOption()
        option.locationMode = LocationClientOption.LocationMode.Hight_Accuracy
        option.setCoorType("bd09ll") // 可选
        option.setScanSpan(1000) // 可选
        option.setOpenGps(true) // 可选，设置是否使用gps
        option.setLocationNotify(true)
        option.setIgnoreKillProcess(false)
        option.setWifiCacheTimeOut(5 * 60 * 1000)
        getClient().setLocOption(option)

        getClient().start()
    }

    fun stopLocation() {
        getClient().stop()
    }

    private fun getClient(): LocationClient {
        if (locationClient == null) {
            throw RuntimeException("BaiduUtils必须初始化")
        }
        return locationClient!!
    }

    fun isValid(lng: Double, lat: Double): Boolean {
        // Rejects the min and max double sentinels, and points where both coordinates truncate to
        // zero after scaling by 1e5; for example, lat 0.000009 scales to 0.9 and truncates to 0.
        return !(lat == java.lang.Double.MIN_VALUE
                || lng == java.lang.Double.MIN_VALUE
                || lat == java.lang.Double.MAX_VALUE
                || lng == java.lang.Double.MAX_VALUE
                || (lat * 1e5).toInt() == 0 && (lng * 1e5).toInt() == 0)
    }
}
