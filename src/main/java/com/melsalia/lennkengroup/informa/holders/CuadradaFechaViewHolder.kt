/*
 * Holds an image, title, description and date row. A tap with a non-empty accion passes the title
 * and accion to PeticionesRest.onClickGeneral together with the Activity from the constructor.
 */
package com.melsalia.lennkengroup.informa.holders

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melsalia.lennkengroup.informa.R
import com.melsalia.lennkengroup.informa.utils.PeticionesRest

class CuadradaFechaViewHolder(itemview: View, cotext: Activity) : RecyclerView.ViewHolder(itemview) {
    var imagen: ImageView? = null
    var titulo: TextView? = null
    var descripcion: TextView? = null
    var fecha: TextView? = null
    var accion: String? = null
    var pantalla: String? = null

    init {
        imagen = itemview.findViewById(R.id.cricleImage)
        titulo = itemview.findViewById(R.id.titulo)
        descripcion = itemview.findViewById(R.id.contenido)
        fecha = itemview.findViewById(R.id.fecha)

        // The listener captures the constructor Activity, so that Activity stays referenced for as
        // long as the view does. fecha and pantalla are only filled by the code that binds the
        // row.
        itemview.setOnClickListener {
            if (accion != null && !accion.equals("")) {
                PeticionesRest.onClickGeneral(cotext, titulo!!.text.toString(), accion)
            }
        }
    }
}
