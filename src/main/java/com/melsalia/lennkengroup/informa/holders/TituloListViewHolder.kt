package com.melsalia.lennkengroup.informa.holders

import android.app.Activity
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melsalia.lennkengroup.informa.R
import com.melsalia.lennkengroup.informa.utils.PeticionesRest

class TituloListViewHolder(itemview: View, context: Activity) :
    RecyclerView.ViewHolder(itemview) {
    var titulo: TextView? = itemview.findViewById(R.id.tituloItem)
    var accion: String? = null

    init {
        itemview.setOnClickListener {
            // Both null and empty actions are skipped here, so such rows do nothing when tapped.
            if (accion != null && accion != "") PeticionesRest.onClickGeneral(context, titulo!!.text.toString(), accion)
        }
    }
}
