/*
 * Handles a registration reply. On 200 it tells the user they can now log in, opens Login and
 * finishes the current activity. Other codes toast the server's error, parsed from the error body
 * as ErrorModelo. Transport failures toast the exception message, and the loading dialog is closed
 * before either outcome.
 */
package com.melsalia.lennkengroup.informa.utils

import android.app.Activity
import android.content.Intent
import com.melsalia.lennkengroup.informa.activitys.Login
import com.melsalia.lennkengroup.informa.modelos.ErrorModelo
import com.google.gson.Gson
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SetRegistroCallback(
    private val progressDialog: LoadingCustom,
    private val context: Activity

) : Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        progressDialog.endLoading()
        MensajesUI.mensajeToast(context, t.message)
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        progressDialog.endLoading()
        if (response.code() == 200) {
            MensajesUI.mensajeToast(context, "Ya puedes iniciar session")
            // Login is started before finish, so the registration screen is closed once the new
            // screen has been requested.
            context.startActivity(Intent(context, Login::class.java))
            context.finish()
        } else {
            val gson = Gson()
            val miErrorModelo = gson.fromJson(
                response.errorBody()!!.string(),
                ErrorModelo::class.java
            )
            // errorDescription is shown when present, otherwise mensaje.
            MensajesUI.mensajeToast(context, if (miErrorModelo.errorDescription != null) miErrorModelo.errorDescription else miErrorModelo.mensaje)
        }
    }

}
