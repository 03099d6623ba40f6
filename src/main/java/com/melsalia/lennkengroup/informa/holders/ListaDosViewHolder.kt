/*
 * Looks up a header text and an image when built, and on tap passes the header text plus accion to
 * PeticionesRest.onClickGeneral.
 */
package com.melsalia.lennkengroup.informa.holders

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsalia.lennkengroup.informa.R
import com.melsalia.lennkengroup.informa.utils.PeticionesRest

class ListaDosViewHolder(itemview: View,context: Activity) : RecyclerView.ViewHolder(itemview)  {

    var encabezado : TextView? = itemView.findViewById(R.id.encabezado)
    var imagen: ImageView? = itemView.findViewById(R.id.imagen)
    var accion: String? = null
    init {

        itemView.setOnClickListener{

            // Only a null accion is filtered out here, so an empty accion is still passed on.
            if (accion != null){
                PeticionesRest.onClickGeneral(context, encabezado!!.text.toString(), accion!!)
            }
        }


    }
}
