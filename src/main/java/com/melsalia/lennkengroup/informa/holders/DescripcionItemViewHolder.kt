/*
 * Holds one description text view and, on tap, passes its text and the accion the adapter assigned
 * to PeticionesRest.onClickGeneral.
 */
package com.melsalia.lennkengroup.informa.holders

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsalia.lennkengroup.informa.R
import com.melsalia.lennkengroup.informa.utils.PeticionesRest

class DescripcionItemViewHolder(itemview: View, context: Activity) : RecyclerView.ViewHolder(itemview){

    var descripcion : TextView ? = null
    var accion: String? = null

    init {
        descripcion = itemview.findViewById(R.id.descripcionItem);

        itemview.setOnClickListener{
            // Taps are ignored while accion is null or empty, so rows without an action do
            // nothing.
            if (accion != null) {
                if (accion != "") {
                    PeticionesRest.onClickGeneral(context, descripcion!!.text.toString(),accion!!)
                }

            }
        }
    }
}
