/*
 * Reports the result of a password-recovery request as toasts. A 200 confirms the mail was sent.
 * Other codes show the server's error text, parsed from the error body as ErrorModelo. Transport
 * failures show the exception message, and both callbacks close the loading dialog first.
 */
package com.melsalia.lennkengroup.informa.utils

import android.app.Activity
import android.util.Log
import com.melsalia.lennkengroup.informa.modelos.ErrorModelo
import com.google.gson.Gson
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RecuperarPasswordCallback(
    private val progressDialog: LoadingCustom,
    private val context: Activity

) : Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        progressDialog.endLoading()
        MensajesUI.mensajeToast(context, t.message)
        Log.e("restP", t.message.toString())
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        progressDialog.endLoading()
        if (response.code() == 200) {
            MensajesUI.mensajeToast(context, "Correo enviado, revisé su bandeja de entrada por favor.")

        } else {
            val gson = Gson()
            // The error body can only be read once
            val cuerpoError = response.errorBody()!!.string()
            val miErrorModelo = gson.fromJson(
                cuerpoError,
                ErrorModelo::class.java
            )
            // errorDescription is preferred; mensaje is shown only when errorDescription is null.
            MensajesUI.mensajeToast(context, if (miErrorModelo.errorDescription != null) miErrorModelo.errorDescription else miErrorModelo.mensaje)
            // Logs the same raw text that was parsed, reusing the single read.
            Log.e("cac", cuerpoError)
        }
    }

}
