/*
 * Reads, writes and removes string values in one private SharedPreferences file, looking the file
 * up by name on each call, so callers need only a Context.
 */
package com.melsalia.lennkengroup.informa.utils

import android.content.Context

/**
 * Preferencias de la app, en un solo archivo de SharedPreferences.
 */
object GlobalVariables {
    private const val ARCHIVO = "informa"

    /**
     * Returns null when the key was never set or has been deleted.
     */
    fun getPreferences(context: Context, key: String): String? {
        return context.getSharedPreferences(ARCHIVO, Context.MODE_PRIVATE).getString(key, null)
    }

    fun setPreferences(context: Context, key: String, value: String) {
        // apply() updates memory at once and writes to disk in the background, so a following get
        // already sees the value.
        context.getSharedPreferences(ARCHIVO, Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }

    fun deletePreferences(context: Context, key: String) {
        context.getSharedPreferences(ARCHIVO, Context.MODE_PRIVATE).edit().remove(key).apply()
    }
}
