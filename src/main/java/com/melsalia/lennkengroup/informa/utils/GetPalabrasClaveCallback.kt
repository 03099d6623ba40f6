/*
 * Caches the keyword list. A 200 reply's ListPalabrasClave is turned back into JSON with Gson and
 * saved in preferences under "palabrasClave". Every outcome closes the loading dialog first, and
 * failures also log.
 */
package com.melsalia.lennkengroup.informa.utils

import android.app.Activity
import android.util.Log
import com.melsalia.lennkengroup.informa.modelos.ListPalabrasClave
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetPalabrasClaveCallback(private val progressDialog: LoadingCustom,
                               private val context: Activity
) : Callback<ListPalabrasClave> {

    override fun onFailure(call: Call<ListPalabrasClave>, t: Throwable) {
        progressDialog.endLoading()
        Log.e("di", t.message.toString())
    }

    override fun onResponse(call: Call<ListPalabrasClave>, response: Response<ListPalabrasClave>) {
        progressDialog.endLoading()
        Log.e("palabURl", "d " + call.request())

        if(response.code() == 200 ){
            val gson = Gson()
            // Gson writes a null body as the text "null", and that text is what gets stored.
            val resultado = gson.toJson(response.body(), ListPalabrasClave::class.java)
            GlobalVariables.setPreferences(context, "palabrasClave",resultado)
            Log.e("nani", "d" + resultado)

        }

    }
}
