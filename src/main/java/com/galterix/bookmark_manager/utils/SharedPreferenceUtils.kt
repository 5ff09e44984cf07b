/*
 * Stores and reads values in one private SharedPreferences file named after the app's package
 * name. Booleans are written with putBoolean, and getData reads any stored type back as Any.
 */
package com.galterix.bookmark_manager.utils

import android.content.Context

object SharedPreferenceUtils {

    object DefaultValues {
        const val DEFAULT_BOOLEAN = false
    }

    private fun getSharedPreferences(context: Context) =
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * getData call made right after already sees the new value.
     */
    fun saveData(context: Context, value: Boolean, key: String) =
        getSharedPreferences(context).edit().putBoolean(key, value).apply()

    /**
     * Returns the value stored under key, or default when nothing is stored.
     */
    fun getData(context: Context, default: Any, key: String): Any =
        getSharedPreferences(context).all[key] ?: default
}
