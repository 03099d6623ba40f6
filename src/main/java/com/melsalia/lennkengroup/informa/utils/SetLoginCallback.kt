/*
 * Handles a login reply. On 200 the access token is saved under "token", a welcome toast is shown
 * and the current activity finishes. Other codes toast the server's error parsed as ErrorModelo.
 * Transport failures toast the exception message, and the loading dialog is closed first.
 */
package com.melsalia.lennkengroup.informa.utils

import android.app.Activity
import com.melsalia.lennkengroup.informa.modelos.ErrorModelo
import com.melsalia.lennkengroup.informa.modelos.Token
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SetLoginCallback(
    private val progressDialog: LoadingCustom,
    private val context: Activity

) : Callback<Token> {

    override fun onFailure(call: Call<Token>, t: Throwable) {
        progressDialog.endLoading()
        MensajesUI.mensajeToast(context, t.message)
    }

    override fun onResponse(call: Call<Token>, response: Response<Token>) {
        progressDialog.endLoading()
        if (response.code() == 200) {
            // Stored with a lowercase prefix and a space; for example, access_token abc becomes
            // "bearer abc".
            GlobalVariables.setPreferences(context, "token", "bearer " + response.body()!!.access_token)
            MensajesUI.mensajeToast(context, "¡Bienvenido!")
            context.finish()
        } else {
            val gson = Gson()
            val miErrorModelo = gson.fromJson(
                response.errorBody()!!.string(),
                ErrorModelo::class.java
            )
            // errorDescription wins; mensaje is used only when errorDescription is null.
            MensajesUI.mensajeToast(context, if (miErrorModelo.errorDescription != null) miErrorModelo.errorDescription else miErrorModelo.mensaje)
        }
    }

}
