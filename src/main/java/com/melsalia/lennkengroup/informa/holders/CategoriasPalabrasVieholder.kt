/*
 * Holds a category row with a title and a nested list that shows its words through a
 * PalabrasAdapter.
 */
package com.melsalia.lennkengroup.informa.holders

import android.app.Activity
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsalia.lennkengroup.informa.R
import com.melsalia.lennkengroup.informa.adapters.PalabrasAdapter

class CategoriasPalabrasVieholder(itemview: View, var context: Activity) : RecyclerView.ViewHolder(itemview) {
    var titulo: TextView? = null
    var recyclador: RecyclerView? = null
    var listaPalabras: List<String>? = null
    var accion: String? = null

    init {
        titulo = itemview.findViewById(R.id.textFiltrado)
        recyclador = itemview.findViewById(R.id.recyclador)
    }

    /**
     * listaPalabras must be assigned before this call, since !! throws on null. Each call builds a
     * new vertical layout manager and adapter for the nested list.
     */
    fun llenarPalabras() {
        // This tells RecyclerView that changes to the adapter's content do not change the size of
        // the list view itself.
        recyclador!!.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclador!!.layoutManager = layoutManager
        recyclador!!.adapter = PalabrasAdapter(context, listaPalabras!!)
    }

}
