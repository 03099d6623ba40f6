/*
 * Holds a title and description row. Once latitud and longitud are set, a tap opens a geo URI for
 * that point, labelled with the title, in whatever app handles ACTION_VIEW.
 */
package com.melsalia.lennkengroup.informa.holders

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melsalia.lennkengroup.informa.R

class CoordenadasViewHolder(itemview: View, context: Activity) : RecyclerView.ViewHolder(itemview) {
    var titulo: TextView? = itemview.findViewById(R.id.titulo)
    var descripcion: TextView? = itemview.findViewById(R.id.contenido)
    var latitud: String? = null
    var longitud: String? = null
    var accion: String? = null

    init {
        itemview.setOnClickListener {
            // If either coordinate is null the tap is ignored. accion is not read anywhere in this
            // class.
            if (latitud != null && longitud != null) {
                val gmmIntentUri = Uri.parse("geo:$latitud,$longitud?q=$latitud,$longitud(${titulo!!.text.toString()})")
                val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                itemview.context.startActivity(mapIntent)
            }

        }
    }
}
