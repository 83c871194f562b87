/*
 * Wraps one private SharedPreferences file in typed get and put helpers. init must run before any
 * other call. Writes use apply, so they show in later reads at once and reach disk in the
 * background.
 */
package com.quatelor.adapp.util

import android.content.Context
import android.content.SharedPreferences

/**
 * 本地键值存储，需在 Application 中先调用 init
 */
object Preferences {
    /**
     * Any call made before init throws UninitializedPropertyAccessException.
     */
    private lateinit var sp: SharedPreferences

    fun init(context: Context) {
        sp = context.applicationContext.getSharedPreferences("adapp_prefs", Context.MODE_PRIVATE)
    }

    /**
     * The Kotlin signature of SharedPreferences.getString is nullable, so the Elvis operator
     * returns default whenever null comes back.
     */
    fun getString(key: String, default: String): String = sp.getString(key, default) ?: default

    fun putString(key: String, value: String) = sp.edit().putString(key, value).apply()

    fun putInt(key: String, value: Int) = sp.edit().putInt(key, value).apply()

    fun getBoolean(key: String, default: Boolean): Boolean = sp.getBoolean(key, default)

    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    fun remove(key: String) = sp.edit().remove(key).apply()
}
