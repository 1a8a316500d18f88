/*
 * On API 23 and above, asks the user to exempt the app from battery optimization. If the system
 * reports the package is not yet exempt, a dialog offers to open the system request screen for
 * this package. Below API 23 it does nothing, and any exception while checking or showing the
 * dialog is printed and dropped.
 */
package com.sybevan.xinlvbao.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings

import com.afollestad.materialdialogs.MaterialDialog

object BatteryUtils {
    fun ignoreBatteryOptimization(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                val powerManager =
                    activity.getSystemService(Context.POWER_SERVICE) as PowerManager
                val hasIgnored = powerManager.isIgnoringBatteryOptimizations(activity.packageName)

                if (!hasIgnored) {
                    MaterialDialog(activity).apply {
                        title(text = "温馨提示")
                        message(text = "是否允许app在后台运行, 禁用会导致运动在后台被暂停?")
                        positiveButton(text = "允许") {
                            // The package URI points the system request screen at this app;
                            // choosing the negative button only closes the dialog.
                            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                            intent.data = Uri.parse("package:" + activity.packageName)
                            activity.startActivity(intent)
                        }

                        negativeButton(text = "不允许")
                    }.show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
