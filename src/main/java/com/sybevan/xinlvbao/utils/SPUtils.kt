/*
 * Keeps key-value settings in one private SharedPreferences file held by a singleton. `init` must
 * run before any other call, because every member reads the lateinit `sp` and throws until it is
 * set. Writes go through `apply`, so they are queued and saved in the background rather than
 * before the call returns.
 */
package com.sybevan.xinlvbao.utils

import android.content.Context
import android.content.SharedPreferences

object SPUtils {

    private lateinit var sp: SharedPreferences

    /**
     * 初始化
     */
    fun init(context: Context) {
        sp = context.getSharedPreferences("xinlvbao", Context.MODE_PRIVATE)
    }

    fun put(key: String, value: Any) {
        // Each branch opens its own editor and applies at once. A value of any other type, Long
        // included, writes nothing.
        if (value is String) sp.edit().putString(key, value).apply()
        else if (value is Int) sp.edit().putInt(key, value).apply()
        else if (value is Float) sp.edit().putFloat(key, value).apply()
        else if (value is Boolean) sp.edit().putBoolean(key, value).apply()
    }

    fun getString(key: String, defaultValue: String = ""): String = sp.getString(key, defaultValue) ?: ""

    fun getInt(key: String, defaultValue: Int = -1): Int = sp.getInt(key, defaultValue)

    fun getLong(key: String, defaultValue: Long = -1L): Long = sp.getLong(key, defaultValue)

    fun getFloat(key: String, defaultValue: Float = -1f): Float = sp.getFloat(key, defaultValue)

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = sp.getBoolean(key, defaultValue)

    fun getAll(): MutableMap<String, *> = sp.all

    fun remove(key: String) = sp.edit().remove(key).apply()

    fun contains(key: String): Boolean = sp.contains(key)

    fun clearAll() = sp.edit().clear().apply()
}
