/*
 * Handles a tap on a drawer entry: it stores the entry's title, accion, urlImage and colorTheme
 * through GlobalVariables.setPreferences, applies a theme through TemasColores.setTemas, then
 * closes the drawer. The adapter fills these fields on each bind.
 */
package com.melsalia.lennkengroup.informa.holders

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.melsalia.lennkengroup.informa.R
import com.melsalia.lennkengroup.informa.utils.GlobalVariables
import com.melsalia.lennkengroup.informa.utils.TemasColores

class MenuDrawerViewHolder(itemview: View, context: Activity): RecyclerView.ViewHolder(itemview) {

    var imagen          : ImageView ? = itemView.findViewById(R.id.imagen)
    var encabezado      : TextView ? = itemView.findViewById(R.id.encabezado)
    var accion          : String ? = null
    var icono           : String ? = null
    var urlImage        : String ? = null
    var colorTheme      : String ? = null

    init {
        itemView.setOnClickListener {
            GlobalVariables.setPreferences(context, "titulo", encabezado!!.text.toString())
            // setTemas runs on every tap and gets an empty string when icono is null or empty.
            if (!icono.isNullOrEmpty()){
                TemasColores.setTemas(icono!!)
            }else{
                TemasColores.setTemas("")
            }

            GlobalVariables.setPreferences(itemView.context, "pantalla", accion!!)
            // Every tap writes both the urlImage and colorTheme keys, storing an empty string when
            // the value is absent.
            if (!urlImage.isNullOrEmpty()){
                GlobalVariables.setPreferences(context,"urlImage", urlImage!!)
            }else{
                GlobalVariables.setPreferences(context,"urlImage", "")
            }
            if (!colorTheme.isNullOrEmpty()){
                GlobalVariables.setPreferences(context,"colorTheme", colorTheme!!)
            }else{
                GlobalVariables.setPreferences(context,"colorTheme", "")
            }
            // The drawer is found on the hosting activity by R.id.drawer_layout, so this holder
            // needs an activity whose layout has that id.
            context.findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(Gravity.START);

        }
    }

}
