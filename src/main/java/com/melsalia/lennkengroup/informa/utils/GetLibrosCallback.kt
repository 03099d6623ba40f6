package com.melsalia.lennkengroup.informa.utils

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.melsalia.lennkengroup.informa.modelos.DataLibro
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * progressDialog must hold a LoadingCustom and data a MutableLiveData<DataLibro>, or the casts
 * throw.
 */
class GetLibrosCallback(private val progressDialog: Ref.ObjectRef<Any>,
                        private val data: Ref.ObjectRef<Any>
) : Callback<DataLibro> {

    override fun onFailure(call: Call<DataLibro>, t: Throwable) {
        (progressDialog.element as LoadingCustom).endLoading()
    }

    override fun onResponse(call: Call<DataLibro>, response: Response<DataLibro>) {
        // The loader ends for every code. Only a 200 publishes, and its body may be null.
        if(response.code() == 200){
            (data.element as MutableLiveData<DataLibro>).value = response.body()
            Log.e("ok", "doki")
        }
        (progressDialog.element as LoadingCustom).endLoading()
    }
}
