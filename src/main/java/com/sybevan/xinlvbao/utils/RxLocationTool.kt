package com.sybevan.xinlvbao.utils

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings

class RxLocationTool {

    fun isGpsEnabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * Opens the system location-source screen so the user can switch GPS on.
     */
    fun openGpsSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }
}
