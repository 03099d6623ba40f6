/*
 * Shows a slide-in panel that lists keyword categories in a vertical RecyclerView. The categories
 * are decoded with Gson from the JSON stored under the "palabrasClave" preference and bound
 * through CategoriasPalabrasAdapter. onCreate also writes "true" to the "validarFiltro"
 * preference. The panel closes either through borrar, which also empties PalabraStatic.palabra, or
 * through a tap on relativeFueraFiltro.
 */
package com.melsalia.lennkengroup.informa.activitys

import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsalia.lennkengroup.informa.R
import com.melsalia.lennkengroup.informa.adapters.CategoriasPalabrasAdapter
import com.melsalia.lennkengroup.informa.modelos.ListPalabrasClave
import com.melsalia.lennkengroup.informa.utils.AnimationsAllUtils
import com.melsalia.lennkengroup.informa.utils.GlobalVariables
import com.melsalia.lennkengroup.informa.utils.PalabraStatic
import com.google.gson.Gson

class PalabrasFiltradoActivity : AppCompatActivity() {
    var recyclador:RecyclerView? = null
    var borrar:TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_palabras_filtrado)
        var conetendorF = findViewById<RelativeLayout>(R.id.conetendorF)
        var relativeFueraFiltro = findViewById<RelativeLayout>(R.id.relativeFueraFiltro)
        borrar = findViewById(R.id.borrar)
        recyclador = findViewById(R.id.recycladorFiltrado)
        // The adapter is replaced rather than edited here, so the list is not expected to change
        // size in place.
        recyclador!!.setHasFixedSize(true)
        recyclador!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        borrar!!.setOnClickListener{
            // Tapping borrar clears the stored selection to an empty list, rebinds the list from
            // the saved "palabrasClave" JSON when there is one, and then closes the screen.
            var filtro = Gson().fromJson(GlobalVariables.getPreferences(this,"palabrasClave"), ListPalabrasClave::class.java)
            PalabraStatic.palabra = ArrayList()
            if (filtro != null) recyclador!!.adapter = CategoriasPalabrasAdapter(this,filtro.listado!!)
            finish()
        }
        // Closing from outside the panel leaves PalabraStatic.palabra untouched, unlike borrar.
        relativeFueraFiltro.setOnClickListener{
            finish();
        }
        // The container takes the animation from AnimationsAllUtils.getRigth before the list is
        // filled.
        conetendorF!!.animation  =  AnimationsAllUtils.getRigth(this)
        GlobalVariables.setPreferences(this,"validarFiltro","true")
        // With no saved "palabrasClave" value the list gets no adapter and shows nothing. With a
        // value present, a null decode result or a null listado throws because of the !!
        // operators.
        if(GlobalVariables.getPreferences(this,"palabrasClave") != null){
            var filtro = Gson().fromJson(GlobalVariables.getPreferences(this,"palabrasClave"), ListPalabrasClave::class.java)
            recyclador!!.adapter = CategoriasPalabrasAdapter(this,filtro!!.listado!!)
        }

    }
}
