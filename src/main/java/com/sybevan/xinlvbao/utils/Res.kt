/*
 * Holds the Application set by init and resolves strings, colors, drawables and the package name
 * through it. Each of those lookups throws a RuntimeException if it is called before init. The
 * object also maps sport type codes to display titles and icons.
 */
package com.sybevan.xinlvbao.utils

import android.app.Application
import android.graphics.drawable.Drawable

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.sybevan.xinlvbao.R

object Res {
    private var context : Application? = null

    fun init(context: Application) {
        this.context = context
    }

    private fun getContext(): Application {
        if (context == null) {
            throw RuntimeException("Res没有初始化!")
        }

        return context!!
    }

    fun getString(resId: Int): String {
        return getContext().getString(resId)
    }

    fun getColor(@ColorRes colorResId: Int): Int {
        return ContextCompat.getColor(getContext(), colorResId)
    }

    fun getDrawable(resId: Int): Drawable? {
        return ResourcesCompat.getDrawable(getContext().resources, resId, null)
    }

    fun getPackName(): String {
        return getContext().packageName
    }

    fun getSportTypeTitle(type: Int): String {
        // Codes 1 to 10 have fixed Chinese titles; any other code takes its name from
        // OtherUtils.getSport(type).
        return when (type) {
            1 -> "体操"
            2 -> "力量训练"
            3 -> "室内自行车"
            4 -> "室内游泳"
            5 -> "动感单车"
            6 -> "跑步机跑步"
            7 -> "划船机"
            8 -> "健身武术"
            9 -> "室内运动"
            10 -> "室外跑步"
            else -> OtherUtils.getSport(type).name
        }
    }

    fun getSportTypeIcon(type: Int): Int {
        // Only code 10 gets the outdoor-run icon; code 9 and every other code share the indoor
        // icon.
        return if (type == 9) {
            R.drawable.ic_sport_type_indoor_selected
        } else if (type == 10) {
            R.drawable.ic_sport_type_outdoor_run_selected
        } else {
            R.drawable.ic_sport_type_indoor_selected
        }
    }
}
