/*
 * Binds an image row whose tap either passes accion to PeticionesRest.onClickGeneral or opens the
 * ImagenDetalle activity with url under the "imagen" extra. The adapter sets accion and url on
 * each bind, and mensaje is looked up when the holder is built.
 */
package com.melsalia.lennkengroup.informa.holders

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsalia.lennkengroup.informa.R
import com.melsalia.lennkengroup.informa.activitys.ImagenDetalle
import com.melsalia.lennkengroup.informa.utils.PeticionesRest

class ImagenItemViewHolder(itemview: View, context: Activity): RecyclerView.ViewHolder(itemview) {

    var mensaje : TextView = itemview.findViewById(R.id.mensaje)
    var imagen : ImageView? = null
    var accion: String? = null
    var url: String? = null

    init {
        imagen = itemview.findViewById(R.id.imagenItem);

        itemview.setOnClickListener{
            // Only a non-empty accion goes to onClickGeneral, with an empty title. A null accion
            // and an empty one both fall back to opening the detail screen with url.
            if (accion != null) {
                if (accion != "") {
                    PeticionesRest.onClickGeneral(context, "",accion!!)
                }else{
                    var intent : Intent = Intent(it.context, ImagenDetalle::class.java )
                    intent.putExtra("imagen", url)
                    itemView.context.startActivity(intent);
                }
            }else{
                var intent : Intent = Intent(it.context, ImagenDetalle::class.java )
                intent.putExtra("imagen", url)
                itemView.context.startActivity(intent);
            }
        }
    }
}
