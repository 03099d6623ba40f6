/*
 * Keeps the library search result for a screen: init passes the activity, search and message
 * layout to PeticionesRest.getLibros, and getLibros returns that same LiveData, or null before
 * init has run.
 */
package com.melsalia.lennkengroup.informa.viewModels

import android.app.Activity
import android.widget.RelativeLayout

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.melsalia.lennkengroup.informa.modelos.DataLibro
import com.melsalia.lennkengroup.informa.modelos.SearchBibliteca
import com.melsalia.lennkengroup.informa.utils.PeticionesRest

class BibliotecaViewModel : ViewModel() {
    private var context: Activity? = null
    private var peticionesRest: PeticionesRest? = null
    private var datos: LiveData<DataLibro>? = null

    fun init(context: Activity?, searchB: SearchBibliteca, pantallaMensaje: RelativeLayout) {
        this.context = context
        peticionesRest = PeticionesRest
        // The context argument must be non-null here because of the !!, and each init call
        // replaces datos with a fresh LiveData.
        datos = peticionesRest!!.getLibros(this.context!!, searchB, pantallaMensaje)
    }

    fun getLibros(): LiveData<DataLibro>? {
        return datos
    }
}
