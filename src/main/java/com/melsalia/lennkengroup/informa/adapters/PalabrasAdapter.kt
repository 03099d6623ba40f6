/*
 * Shows a list of words in rows inflated from item_palabras_clave, each wrapped in a
 * PalabrasClaveViewHolder that is given the Activity. Each bind writes the word into the row and
 * marks the row as selected or not against the shared PalabraStatic.palabra list.
 */
package com.melsalia.lennkengroup.informa.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.melsalia.lennkengroup.informa.R
import com.melsalia.lennkengroup.informa.holders.PalabrasClaveViewHolder
import com.melsalia.lennkengroup.informa.utils.PalabraStatic

class PalabrasAdapter(var context: Activity, var palabras: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v: View = LayoutInflater.from(parent.context).inflate(R.layout.item_palabras_clave, parent, false)
        return PalabrasClaveViewHolder(v, context)
    }

    override fun getItemCount(): Int {
        return palabras.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val palabra: String = palabras[position]
        val vh = holder as PalabrasClaveViewHolder
        vh.titulo!!.text = palabra
        // Mark the word as selected when it is already in the shared list
        val palabras = PalabraStatic.palabra!!.filter { it == palabra }
        if (palabras.size > 0) {
            vh.check!!.visibility = View.VISIBLE
            vh.validar = 1
        } else {
            // Holders are recycled, so the check and validar must be cleared here; otherwise a row
            // could keep the selected state of a word bound to it earlier.
            vh.check!!.visibility = View.INVISIBLE
            vh.validar = 0
        }

    }
}
