/*
 * Completes a logout request. On 200 only the stored token is removed, while any other code
 * removes both token and email. A transport failure removes nothing and toasts the error, and the
 * dialog is closed first.
 */
package com.melsalia.lennkengroup.informa.utils

import android.app.Activity
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SetLogOutCallback(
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
            GlobalVariables.deletePreferences(context, "token")

        } else {
            GlobalVariables.deletePreferences(context, "token")
            GlobalVariables.deletePreferences(context, "email")
        }
    }
}
