/*
 * Shows one tile of a menu grid, an image and a title, and on a tap passes the tile's action,
 * icon, title, image URL and color theme to GlobalVariables.setPreferences and
 * TemasColores.setTemas. The four string fields are read only when the tap happens, so whatever
 * was assigned to them last is what gets written.
 */
package com.melsalia.lennkengroup.informa.holders

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melsalia.lennkengroup.informa.R
import com.melsalia.lennkengroup.informa.utils.GlobalVariables
import com.melsalia.lennkengroup.informa.utils.TemasColores

class MenuMosaicoViewHolder(itemViewHolder: View?, context: Activity) : RecyclerView.ViewHolder(
    itemViewHolder!!
) {
    var imagen: ImageView? = itemViewHolder!!.findViewById(R.id.imagenMenu)
    var titulo: TextView? = itemViewHolder!!.findViewById(R.id.tituloMenu)
    var accion: String? = null
    var urlImage: String? = null
    var icono: String? = null
    var colorTheme: String? = null

    init {
        itemViewHolder!!.setOnClickListener { view ->
            if (accion != null && accion != "") {
                GlobalVariables.setPreferences(view.context, "pantalla", accion!!)
            } else {
                GlobalVariables.setPreferences(view.context, "pantalla", "")
            }
            // Unlike the action, an empty icon is passed through as it is; only null is turned
            // into an empty string.
            if (icono != null) {
                TemasColores.setTemas(icono!!)
            } else {
                TemasColores.setTemas("")
            }
            GlobalVariables.setPreferences(context, "titulo", titulo!!.text.toString())
            if (urlImage != null && urlImage!!.length != 0) {
                GlobalVariables.setPreferences(context, "urlImage", urlImage!!)
            } else {
                GlobalVariables.setPreferences(context, "urlImage", "")
            }
            if (colorTheme != null && colorTheme!!.length != 0) {
                GlobalVariables.setPreferences(context, "colorTheme", colorTheme!!)
            } else {
                GlobalVariables.setPreferences(context, "colorTheme", "")
            }
        }
    }
}
