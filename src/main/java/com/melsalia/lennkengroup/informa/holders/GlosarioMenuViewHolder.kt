/*
 * Shows a title row and, on tap, opens CustomDialog.cutomAlert with the title text as heading and
 * the stored descripcion as body.
 */
package com.melsalia.lennkengroup.informa.holders

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsalia.lennkengroup.informa.R
import com.melsalia.lennkengroup.informa.utils.CustomDialog

class GlosarioMenuViewHolder(itemview: View, context: Activity): RecyclerView.ViewHolder(itemview) {

    var titulo : TextView? = null
    var descripcion: String? = null

    init {
        titulo = itemview.findViewById(R.id.tituloItem);

        itemview.setOnClickListener{

            // Rows whose descripcion is null or empty open no dialog, and the adapter sets
            // descripcion on each bind.
            if (descripcion != null) {
                if (descripcion != "") {

                    CustomDialog.cutomAlert(context, titulo!!.text.toString(),descripcion!!,null)
                }
            }
        }

    }
}
