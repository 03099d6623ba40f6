/*
 * Gives access to the keyword list: init records the activity and the PeticionesRest object, and
 * getPalabrasClave returns the Listado LiveData held in datos.
 */
package com.melsalia.lennkengroup.informa.viewModels

import android.app.Activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.melsalia.lennkengroup.informa.modelos.Listado
import com.melsalia.lennkengroup.informa.utils.PeticionesRest

class PalabrasClaveViewModel : ViewModel() {
    private var context: Activity? = null
    private var peticionesRest: PeticionesRest? = null
    private var datos: LiveData<Listado>? = null

    /**
     * Unlike the other view models' init methods, this one takes a non-null Activity.
     */
    fun init(context: Activity){
        this.context = context
        peticionesRest = PeticionesRest
    }

    fun getPalabrasClave(): LiveData<Listado>? {
        return datos
    }
}
