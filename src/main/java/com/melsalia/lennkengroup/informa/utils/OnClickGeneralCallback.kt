/*
 * Handles a tap that loads Datos for a screen. A reply with items is stored through
 * PeticionesRest.inserts for pantalla. If accion is set, the reply is also serialized to JSON and
 * DetalleActivity is opened with pantalla and accion. Empty or non-200 replies show a no-content
 * toast, transport failures only log, and every path closes the loading dialog.
 */
package com.melsalia.lennkengroup.informa.utils

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.melsalia.lennkengroup.informa.activitys.DetalleActivity
import com.melsalia.lennkengroup.informa.modelos.Datos
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OnClickGeneralCallback(
    private val progressDialog: LoadingCustom,
    private val context: Activity,
    private val pantalla: String?,
    private val accion: String?
) : Callback<Datos> {

    override fun onFailure(call: Call<Datos>, t: Throwable) {

        Log.e("error server", t.message.toString())
        progressDialog.endLoading()
    }

    override fun onResponse(call: Call<Datos>, response: Response<Datos>) {
        Log.e("server rest", call.request().url().toString() + " " + response.code())
        // Same success test as a list load: code 200, a body, non-null items and at least one
        // item.
        if(response.code() == 200 && response.body() != null && response.body()!!.items != null
            && response.body()!!.items!!.size > 0) {

            PeticionesRest.inserts(context, pantalla, response.body()!!)

            // With accion null or empty, the data is only stored and no screen opens.
            if (accion != null && accion != "") {
                val datos = response.body()

                if (datos != null) {
                    val gson = Gson()
                    val miJson = gson.toJson(datos)

                    val intent = Intent(context, DetalleActivity::class.java)
                    intent.putExtra("pantalla", pantalla)
                    intent.putExtra("accion", accion)

                    // Large payloads are handed over through DetalleActivity instead of the intent extras
                    if (miJson.length > 1000) {
                        // The intent then carries no "datos" extra. For example, 1500 characters
                        // of JSON go through setValue, while 800 characters travel in the extra.
                        DetalleActivity.setValue(miJson)
                    } else {
                        intent.putExtra("datos", miJson)
                    }

                    context.startActivity(intent)
                }
            }
            // The dialog is closed only after startActivity has been called.
            progressDialog.endLoading()
        }
        else {
            MensajesUI.mensajeToast(context, "No existe contenido en esta sección.")
            Log.e("server Err", call.request().url().toString() + " " + response.code())
            progressDialog.endLoading()
        }
    }
}
