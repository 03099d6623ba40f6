/*
 * Retrofit callback that only logs: a failure logs the throwable, a response logs the request URL
 * and status code, then closes any body to release the connection.
 */
package com.melsalia.lennkengroup.informa.utils

import android.util.Log
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SetTokenFirebaseCallback : Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        Log.e("pushId", t.toString())
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        Log.e("pushId", call.request().url().toString() + " " + response.code())
        response.body()?.close()
    }
}
