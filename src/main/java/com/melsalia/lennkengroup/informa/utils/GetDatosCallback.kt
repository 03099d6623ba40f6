/*
 * Retrofit callback that fills a list screen from a Datos reply. When the reply carries items,
 * observers of the LiveData see it and PeticionesRest.inserts receives it under the pantalla key.
 * When it does not, an optional panel of the hosting activity is switched on in place of the list.
 * The two branches never mix: data and inserts are touched only on success.
 */
package com.melsalia.lennkengroup.informa.utils

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.melsalia.lennkengroup.informa.R
import com.melsalia.lennkengroup.informa.modelos.Datos
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Publishes a non-empty Datos response to the MutableLiveData data and stores it for
 * pantalla. Other outcomes only log, or show the empty-content panel when one was given.
 */
class GetDatosCallback(
    private val data: MutableLiveData<Datos>,
    private val context: Activity,
    private val pantalla: String?,
    private val pantallaMensaje: RelativeLayout?
) : Callback<Datos> {

    /**
     * Transport or parsing failures only log, so the LiveData keeps its previous value and no
     * empty panel appears.
     */
    override fun onFailure(call: Call<Datos>, t: Throwable) {
        Log.e("error server", t.message.toString())

    }

    override fun onResponse(call: Call<Datos>, response: Response<Datos>) {
        // All four checks must pass: code 200, a body, a non-null items list and at least one
        // item. A 200 with zero items goes to the else branch.
        if (response.code() == 200 && response.body() != null && response.body()!!.items != null
            && response.body()!!.items!!.size > 0) {
            // Uses value rather than postValue, which relies on Retrofit calling back on the
            // Android main thread.
            data.value = response.body()

            PeticionesRest.inserts(context, pantalla, response.body()!!)
        } else {
            // Codes such as 404 or 401 only log. The empty-content panel is reserved for a 200
            // with no items and for a 500.
            if (response.code() != 200 && response.code() != 500) {
                Log.e("server Err", call.request().url().toString() + " " + response.code())
            } else {
                if (pantallaMensaje != null) {
                    pantallaMensaje!!.visibility= View.VISIBLE
                    // Both views are looked up on the whole activity, so they must exist in its
                    // current layout alongside pantallaMensaje.
                    val imagenCloud= context.findViewById<ImageView>(R.id.imagenCloud)
                    val textoCloud= context.findViewById<TextView>(R.id.textoCloud)
                    textoCloud.text = "No existe contenido en esta sección."
                    imagenCloud.setImageResource(R.drawable.ic_nocontent)

                    imagenCloud.setAnimation(AnimationsAllUtils.getUp(context));
                    textoCloud.setAnimation(AnimationsAllUtils.getDown(context));
                }
                Log.e("server Err", call.request().url().toString() + " " + response.code())
            }
        }
    }

}
