/*
 * Sets up the detail screen: it inflates the layout and gives its RecyclerView a fixed size and a
 * vertical LinearLayoutManager; no adapter is set here.
 */
package com.melsalia.lennkengroup.informa.activitys

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsalia.lennkengroup.informa.R
import com.melsalia.lennkengroup.informa.viewModels.DatosViewModel

class ListaDetalleActivity : AppCompatActivity() {
    var recyclador: RecyclerView? = null
    var layoutmanayer:RecyclerView.LayoutManager? = null
    private lateinit var datos:DatosViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lista_detalle)
        recyclador = findViewById(R.id.recycladorDetalle)
        // The ?. calls skip setup instead of throwing when the layout lacks recycladorDetalle.
        recyclador?.setHasFixedSize(true)
        layoutmanayer = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        recyclador?.setLayoutManager(layoutmanayer)
    }
}
