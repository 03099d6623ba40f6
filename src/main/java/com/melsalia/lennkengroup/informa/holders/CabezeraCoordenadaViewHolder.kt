/*
 * Holds the image, title and container of a header row that opens a map when it is tapped.
 */
package com.melsalia.lennkengroup.informa.holders

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melsalia.lennkengroup.informa.R

class CabezeraCoordenadaViewHolder(itemview: View, context: Activity) : RecyclerView.ViewHolder(itemview) {
    var imagen: ImageView? = itemview.findViewById(R.id.imagen)
    var titulo: TextView? = itemview.findViewById(R.id.titulo)
    var contenedor: RelativeLayout? = itemview.findViewById(R.id.contenido)
    var latitud: String? = null
    var longitud: String? = null

    init {
        itemview.setOnClickListener {
            // A tap does nothing until both coordinates have been set by the code that binds this
            // holder.
            if (latitud != null && longitud != null) {
                // With latitud 40.4, longitud -3.7 and title Plaza, the URI is
                // geo:40.4,-3.7?q=40.4,-3.7(Plaza), so the pin is labelled with the title.
                val gmmIntentUri = Uri.parse("geo:$latitud,$longitud?q=$latitud,$longitud(${titulo!!.text.toString()})")
                val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                itemview.context.startActivity(mapIntent)
            }
        }
    }
}
