/*
 * Follows the same pattern for Datos: init forwards pantalla, orientacion, item_u and the message
 * layout to PeticionesRest.getDatos, and getDatos returns the resulting LiveData, or null until
 * init has run.
 */
package com.melsalia.lennkengroup.informa.viewModels

import android.app.Activity
import android.widget.RelativeLayout

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.melsalia.lennkengroup.informa.modelos.Datos
import com.melsalia.lennkengroup.informa.utils.PeticionesRest

class DatosViewModel : ViewModel() {

    private var context: Activity? = null
    private var peticionesRest: PeticionesRest? = null
    private var datos: LiveData<Datos>? = null

    fun init(pantalla: String?, orientacion: Int?, item_u: String?, context: Activity?, pantallaMensaje: RelativeLayout){
        this.context = context
        peticionesRest = PeticionesRest
        // Only context is forced non-null; pantalla, orientacion and item_u are passed on even
        // when they are null.
        datos = peticionesRest!!.getDatos(this.context!!, pantalla, orientacion, item_u, pantallaMensaje)
    }

    fun getDatos(): LiveData<Datos>? {
        return datos
    }
}
