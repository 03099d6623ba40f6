/*
 * Shows one item_titulo_palabras_clave row per Listado group. Each row writes the group name into
 * the holder's title and hands the group's word list to CategoriasPalabrasVieholder, whose
 * llenarPalabras then fills the row. The list is fixed at construction, and no method here
 * replaces it.
 */
package com.melsalia.lennkengroup.informa.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melsalia.lennkengroup.informa.R
import com.melsalia.lennkengroup.informa.holders.CategoriasPalabrasVieholder
import com.melsalia.lennkengroup.informa.modelos.Listado

class CategoriasPalabrasAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    var categorias : List<Listado>
    var context : Activity
    constructor(context: Activity, categorias : List<Listado>) {
        this.context = context
        this.categorias = categorias
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater : LayoutInflater = LayoutInflater.from(parent.context)
        val view : View = inflater.inflate(R.layout.item_titulo_palabras_clave,parent,false)
        return CategoriasPalabrasVieholder(view,context)
    }

    override fun getItemCount(): Int {
        return this.categorias.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val categoria : Listado = this.categorias[position]
        (holder as CategoriasPalabrasVieholder).titulo!!.setText(categoria.grupo)
        // palabras is force-unwrapped, so a group with null palabras throws on bind. The list is
        // assigned before llenarPalabras is called on the next line.
        holder.listaPalabras = categoria.palabras!!
        // Runs on every bind, including when a recycled holder is reused for another group.
        holder.llenarPalabras()
    }
}
