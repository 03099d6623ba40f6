/*
 * Retrofit callback for a DataLibro request. A 200 reply's body, which may be null, is set on the
 * LiveData, and the loading dialog is closed on success, on failure and on any other code.
 */
package com.melsalia.lennkengroup.informa.utils

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.melsalia.lennkengroup.informa.modelos.DataLibro
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetLibrosCallback(private val progressDialog: LoadingCustom,
                        private val data: MutableLiveData<DataLibro>
) : Callback<DataLibro> {

    override fun onFailure(call: Call<DataLibro>, t: Throwable) {
        progressDialog.endLoading()
    }

    override fun onResponse(call: Call<DataLibro>, response: Response<DataLibro>) {
        if(response.code() == 200){
            data.value = response.body()
            Log.e("ok", "doki")
        }
        progressDialog.endLoading()
    }
}
