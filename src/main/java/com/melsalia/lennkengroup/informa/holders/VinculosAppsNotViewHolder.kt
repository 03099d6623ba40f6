/*
 * Binds the notifications switch of a list row: every toggle saves "true" or "false" under the
 * "notificaciones" preference and relabels the switch with the opposite action.
 */
package com.melsalia.lennkengroup.informa.holders

import android.app.Activity
import android.view.View
import android.widget.Switch

import androidx.recyclerview.widget.RecyclerView

import com.melsalia.lennkengroup.informa.R
import com.melsalia.lennkengroup.informa.utils.GlobalVariables

class VinculosAppsNotViewHolder(itemview: View, context: Activity) :
    RecyclerView.ViewHolder(itemview) {
    var notificaciones: Switch? = itemview.findViewById(R.id.notificaciones)

    init {
        // The label is updated only on changes, not for the switch's initial checked state.
        notificaciones!!.setOnCheckedChangeListener { _, activo ->
            GlobalVariables.setPreferences(context, "notificaciones", activo.toString())
            notificaciones!!.text = if (activo) "Desactivar notificaciones" else "Activar notificaciones"
        }
    }
}
