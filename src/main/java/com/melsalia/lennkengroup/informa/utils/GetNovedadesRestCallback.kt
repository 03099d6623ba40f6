/*
 * Opens a news item in full screen. On a 200 reply with a body, it copies id, image and link into
 * the caller's Novedades, records the current time in preferences and starts ImagenDetalle with
 * the image and link. The loading dialog is closed before anything else, and failures only log.
 */
package com.melsalia.lennkengroup.informa.utils

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.melsalia.lennkengroup.informa.activitys.ImagenDetalle
import com.melsalia.lennkengroup.informa.modelos.Novedades
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The fields of novedad are overwritten in place, not replaced.
 */
class GetNovedadesRestCallback(private val progressDialog: LoadingCustom,
                               private val novedad: Novedades,
                               private val context: Activity
) : Callback<Novedades> {

    override fun onFailure(call: Call<Novedades>, t: Throwable) {
        Log.e("novedError", t.message.toString())
        progressDialog.endLoading()

    }

    override fun onResponse(call: Call<Novedades>, response: Response<Novedades>) {
        progressDialog.endLoading()
        if(response.code() == 200 && response.body() != null){
            novedad.novedadId = response.body()!!.novedadId
            novedad.novedadImagen = response.body()!!.novedadImagen
            novedad.novedadUrl = response.body()!!.novedadUrl;


            // Seconds since the epoch, stored as text under "unix". For example, 1700000000123 ms
            // / 1000 gives 1700000000.
            val unixTime = System.currentTimeMillis() / 1000L
            GlobalVariables.setPreferences(context, "unix", unixTime.toString())

            val intent = Intent(context, ImagenDetalle::class.java)
            // The image path is appended directly to the base URL from the informa.imagen.url
            // system property, or to the default when that property is unset, with no separator
            // added.
            intent.putExtra("imagen",System.getProperty("informa.imagen.url", "https://api.example/")+novedad.novedadImagen);
            intent.putExtra("accion",novedad.novedadUrl);
            intent.putExtra("novedad","true");
            context.startActivity(intent);

        }

    }
}
