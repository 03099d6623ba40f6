/*
 * Takes a one-time snapshot at construction of whether the GPS provider is enabled and of its last
 * known fix. Coordinates fall back to 0.0 when there is no fix.
 */
package com.melsalia.lennkengroup.informa.utils

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings

/**
 * Lee la última ubicación conocida del GPS al crearse.
 */
@SuppressLint("MissingPermission")
class GPSTracker(private val context: Context) {
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    val isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    /**
     * A SecurityException from missing location permission yields null, which the coordinates
     * below turn into 0.0 instead of crashing.
     */
    private val ubicacion = try {
        locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
    } catch (e: SecurityException) {
        null
    }
    val latitude = ubicacion?.latitude ?: 0.0
    val longitude = ubicacion?.longitude ?: 0.0

    /**
     * The positive button opens the system location settings; the values above are not refreshed
     * afterwards.
     */
    fun showSettingsAlert() {
        AlertDialog.Builder(context)
            .setTitle("GPS")
            .setMessage("El GPS no está activado. ¿Desea ir a la configuración?")
            .setPositiveButton("Configuración") { _, _ ->
                context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            .setNegativeButton("Cancelar") { dialog, _ -> dialog.cancel() }
            .show()
    }
}
