package com.melsalia.lennkengroup.informa.utils

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.melsalia.lennkengroup.informa.activitys.ImagenDetalle
import com.melsalia.lennkengroup.informa.modelos.Novedades
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * novedad must already hold a Novedades. Its fields are overwritten in place, not replaced.
 */
class GetNovedadesRestCallback(private val progressDialog: Ref.ObjectRef<Any>,
                               private val novedad: Ref.ObjectRef<Any>,
                               private val context: Activity
) : Callback<Novedades> {

    override fun onFailure(call: Call<Novedades>, t: Throwable) {
        Log.e("novedError", t.message.toString())
        (progressDialog.element as LoadingCustom).endLoading()

    }

    override fun onResponse(call: Call<Novedades>, response: Response<Novedades>) {
        (progressDialog.element as LoadingCustom).endLoading()
        // The loader is ended first, so a non-200 or empty body closes it without opening a
        // screen.
        if(response.code() == 200 && response.body() != null){
            (novedad.element as Novedades).novedadId = response.body()!!.novedadId
            (novedad.element as Novedades).novedadImagen = response.body()!!.novedadImagen
            (novedad.element as Novedades).novedadUrl = response.body()!!.novedadUrl;


            // Seconds, not milliseconds: 1700000000123 ms is stored as "1700000000".
            val unixTime = System.currentTimeMillis() / 1000L
            GlobalVariables.setPreferences(context, "unix", unixTime.toString())

            val intent = Intent(context, ImagenDetalle::class.java)
            // novedadImagen is a relative path, so the base URL is prepended.
            intent.putExtra("imagen",System.getProperty("informa.imagen.url", "https://api.example/")+(novedad.element as Novedades).novedadImagen);
            intent.putExtra("accion",(novedad.element as Novedades).novedadUrl);
            intent.putExtra("novedad","true");
            context.startActivity(intent);

        }

    }
}
