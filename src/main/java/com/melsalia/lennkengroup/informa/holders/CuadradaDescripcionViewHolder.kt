/*
 * Holds an image, title and description row. A tap hands the title and accion to
 * PeticionesRest.onClickGeneral together with the Activity given to the constructor.
 */
package com.melsalia.lennkengroup.informa.holders

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melsalia.lennkengroup.informa.R
import com.melsalia.lennkengroup.informa.utils.PeticionesRest

class CuadradaDescripcionViewHolder(itemview: View, context: Activity) : RecyclerView.ViewHolder(itemview) {
    var imagen: ImageView? = null
    var titulo: TextView? = null
    var descripcion: TextView? = null
    var accion: String? = null
    var pantalla: String? = null

    init {
        imagen = itemview.findViewById(R.id.cricleImage)
        titulo = itemview.findViewById(R.id.titulo)
        descripcion = itemview.findViewById(R.id.contenido)

        itemview.setOnClickListener {
            // A null or empty accion makes the tap do nothing. pantalla is not read in this class,
            // so it only matters to code that sets or reads it from outside.
            if (accion != null && !accion.equals("")) {
                PeticionesRest.onClickGeneral(context, titulo!!.text.toString(), accion)
            }
        }
    }
}
