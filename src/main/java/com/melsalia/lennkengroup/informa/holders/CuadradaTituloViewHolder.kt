/*
 * Binds the image and title views once, then on tap passes the title text and the stored accion to
 * PeticionesRest.onClickGeneral. The adapter must set accion and the title text on each bind
 * before a tap can do anything.
 */
package com.melsalia.lennkengroup.informa.holders

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsalia.lennkengroup.informa.R
import com.melsalia.lennkengroup.informa.utils.PeticionesRest

class CuadradaTituloViewHolder(itemview: View, context: Activity) : RecyclerView.ViewHolder(itemview) {


    var accion: String? = null
    var pantalla: String? = null
    var imagen: ImageView? = null
    var titulo: TextView? = null

    init {
        imagen = itemview.findViewById(R.id.cricleImage);
        titulo = itemview.findViewById(R.id.titulo);

        itemview.setOnClickListener{

            // A tap does nothing when accion is null or empty.
            if (accion != null) {
                if (accion != "") {
                    PeticionesRest.onClickGeneral(context, titulo!!.text.toString(), accion!!)
                }
            }
        }

    }

}
