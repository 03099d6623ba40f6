package com.melsalia.lennkengroup.informa.holders

import android.app.Activity
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melsalia.lennkengroup.informa.R
import com.melsalia.lennkengroup.informa.utils.PeticionesRest

class TituloItemViewHolder(itemview: View, context: Activity) :
    RecyclerView.ViewHolder(itemview) {
    var titulo: TextView? = itemview.findViewById(R.id.titulo)
    var accion: String? = null

    init {
        itemview.setOnClickListener {
            // Only a null action is skipped; an empty string is still passed on.
            if (accion != null) PeticionesRest.onClickGeneral(context, titulo!!.text.toString(), accion)
        }
    }
}
