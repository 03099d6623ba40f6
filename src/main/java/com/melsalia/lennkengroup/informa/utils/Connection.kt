/*
 * Reports whether an active network exists and is connected, returning false when there is no
 * active network.
 */
package com.melsalia.lennkengroup.informa.utils

import android.content.Context
import android.net.ConnectivityManager

object Connection {
    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val red = manager.activeNetworkInfo
        return red != null && red.isConnected
    }
}
