package com.dortefen.ercar.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's shared key-value store (one SharedPreferences file); init must run first, in the Application.
 */
object SPUtils {

    /**
     * Any call before init throws UninitializedPropertyAccessException.
     */
    private lateinit var sp: SharedPreferences

    fun init(context: Context) {
        sp = context.applicationContext.getSharedPreferences("ercar_sp", Context.MODE_PRIVATE)
    }

    /** The stored string, or "" when there is none. */
    fun getString(key: String): String = sp.getString(key, "") ?: ""

    /** The stored string, or null when there is none. */
    fun getStringCache(key: String): String? = sp.getString(key, null)

    fun putString(key: String, value: String?) {
        // apply writes to disk in the background, but the new value can be read back at once.
        sp.edit().putString(key, value).apply()
    }

    fun getBoolean(key: String): Boolean = sp.getBoolean(key, false)

    fun putBoolean(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).apply()
    }

    /** Removes every stored value. */
    fun clear() {
        // This removes every key in the file, not only the ones this app writes through here.
        sp.edit().clear().apply()
    }
}
