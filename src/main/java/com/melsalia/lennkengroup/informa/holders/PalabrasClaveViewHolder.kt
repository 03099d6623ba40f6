package com.melsalia.lennkengroup.informa.holders

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melsalia.lennkengroup.informa.R
import com.melsalia.lennkengroup.informa.utils.PalabraStatic

class PalabrasClaveViewHolder(itemview: View, context: Activity) : RecyclerView.ViewHolder(itemview) {
    var titulo: TextView? = itemview.findViewById(R.id.nombre)
    var accion: String? = null
    var check: ImageView? = itemview.findViewById(R.id.imagenChek)
    /**
     * Selection flag for this row, where 1 means checked and 0 unchecked; it starts at 0, so the
     * first tap checks the row.
     */
    var validar = 0

    init {
        itemview.setOnClickListener {
            if (validar == 1) {
                validar = 0
                check!!.visibility = View.INVISIBLE
                PalabraStatic.palabra!!.remove(titulo!!.text.toString())
            } else {
                validar = 1
                check!!.visibility = View.VISIBLE
                PalabraStatic.palabra!!.add(titulo!!.text.toString())
            }
        }
    }
}
