/*
 * toShop and toProductDetail both hand the link to open, which chooses the intent by asking
 * isInstalled whether the package manager knows the Taobao package; nothing is kept between calls,
 * so they may come in any order.
 */
package com.sybevan.xinlvbao.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

/**
 * Opens Taobao/Tmall links in the Taobao app when it is installed, otherwise in the browser.
 */
object TaobaoUtils {
    private const val TAOBAO_PACKAGE = "com.taobao.taobao"

    fun toShop(context: Context, url: String) {
        open(context, url)
    }

    fun toProductDetail(context: Context, url: String) {
        open(context, url)
    }

    private fun open(context: Context, url: String) {
        val intent = if (isInstalled(context)) {
            Intent(Intent.ACTION_VIEW, Uri.parse(url.replaceFirst(Regex("^https?://"), "taobao://")))
                .setPackage(TAOBAO_PACKAGE)
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(url))
        }
        context.startActivity(intent)
    }

    private fun isInstalled(context: Context): Boolean {
        // getPackageInfo throws NameNotFoundException when the package is absent, the only way
        // this returns false.
        return try {
            context.packageManager.getPackageInfo(TAOBAO_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
