package com.sybevan.xinlvbao.mvvm.model.constant

import com.sybevan.xinlvbao.utils.Res
import com.sybevan.xinlvbao.utils.SPUtils

/**
 * Settings kept across restarts in SPUtils; every read goes to the preference file.
 */
object Config {

    val uMKey = "YOUR_UMENG_APP_KEY"

    var beep: Boolean
        get() = SPUtils.getBoolean("beep", true)
        set(value) = SPUtils.put("beep", value)

    var shake: Boolean
        get() = SPUtils.getBoolean("shake", true)
        set(value) = SPUtils.put("shake", value)

    /**
     * 0 means not set; readers fall back to 60.
     */
    var customMinHeart: Int
        get() = SPUtils.getInt("customMinHeart", 0)
        set(value) = SPUtils.put("customMinHeart", value)

    var customMaxHeart: Int
        get() = SPUtils.getInt("customMaxHeart", 210)
        set(value) = SPUtils.put("customMaxHeart", value)

    var connectDevice: String
        get() = SPUtils.getString("connectDevice", "")
        set(value) = SPUtils.put("connectDevice", value)

    /**
     * Card ids in display order; all seven cards show until the user edits them.
     */
    var showCard: String
        get() = SPUtils.getString("showCard", "1,2,3,4,5,6,7")
        set(value) = SPUtils.put("showCard", value)

    var hideCard: String
        get() = SPUtils.getString("hideCard", "")
        set(value) = SPUtils.put("hideCard", value)

    var popSelectType: Int
        get() = SPUtils.getInt("popSelectType", 0)
        set(value) = SPUtils.put("popSelectType", value)
}

fun getSportName(type: Int): String = Res.getSportTypeTitle(type)
