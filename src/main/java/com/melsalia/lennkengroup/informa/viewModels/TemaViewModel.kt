/*
 * Exposes the colour theme held by TemasColores.data as a LiveData of Tema.
 */
package com.melsalia.lennkengroup.informa.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.melsalia.lennkengroup.informa.modelos.Tema
import com.melsalia.lennkengroup.informa.utils.TemasColores

class TemaViewModel : ViewModel() {

    private var tema: LiveData<Tema>? = null

    fun init(){
        tema= TemasColores.data
    }

    /**
     * init must run first, or tema is still null and the !! throws.
     */
    fun getTema(): LiveData<Tema> {
        return tema!!
    }
}
