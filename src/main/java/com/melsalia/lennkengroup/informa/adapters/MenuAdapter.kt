/*
 * Fills the drawer menu by turning each Item into an item_menu_draw row in MenuDrawerViewHolder,
 * with its title, header color, image URL, icon name and action. When urlImagen is null or empty,
 * the row's picture is a bundled drawable chosen by the item's imagen name; otherwise Glide loads
 * it. Either way the picture is then tinted one fixed color. Items and context are nullable but
 * force-unwrapped in getItemCount, onCreateViewHolder and onBindViewHolder, so both must be set
 * before the RecyclerView uses the adapter.
 */
package com.melsalia.lennkengroup.informa.adapters

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.melsalia.lennkengroup.informa.R
import com.melsalia.lennkengroup.informa.holders.MenuDrawerViewHolder
import com.melsalia.lennkengroup.informa.modelos.Item

class MenuAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    var Items : List<Item>? = null
    var context : Activity? = null
    var color : String? = null

    constructor(Items : List<Item>?,context: Activity?,color: String?)    {
        this.Items = Items
        this.context = context
        this.color = color
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater : LayoutInflater = LayoutInflater.from(parent.context)
        val view : View = layoutInflater.inflate(R.layout.item_menu_draw,parent,false)
        return MenuDrawerViewHolder(view,context!!)
    }

    override fun getItemCount(): Int {
        // A null Items throws here rather than showing an empty menu.
        return Items!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item : Item = Items!![position]
        (holder as MenuDrawerViewHolder).encabezado!!.setText(item.titulo)
        holder.colorTheme = item.colorHeader
        holder.urlImage = item.urlImagen
        // Without an image name the action is used as the icon name
        var imagen = item.imagen
        if (imagen == null || imagen.isEmpty()){
            imagen = item.accion
        }
        // If both imagen and accion are null, this throws. With an imagen of "" and an accion of
        // "x", icono becomes "x".
        holder.icono = imagen!!
        holder.encabezado!!.setTextColor(Color.parseColor("#37474f"))
        // Every item must have a non-null accion. The when branches below assign this same value
        // again.
        holder.accion = item.accion!!
        if (item.urlImagen.isNullOrEmpty()){
            // The match reads item.imagen, not the fallback computed above. An item with no
            // imagen, or with a name not listed, gets no drawable set in this call. mnu_aviso_ico
            // and mnu_acercade_ico share one drawable.
            when(item.imagen){
                "mnu_queson_ico" -> {
                    holder.imagen!!.setImageResource(R.drawable.queson_ico)
                    holder.accion = item.accion!!
                }
                "mnu_quecndh_ico" -> {
                    holder.imagen!!.setImageResource(R.drawable.quees_ico)
                    holder.accion = item.accion!!
                }
                "ic_house" -> {
                    holder.imagen!!.setImageResource(R.drawable.ic_inicio_nuevo)
                    holder.accion = item.accion!!
                }
                "mnu_termino_ico" -> {
                    holder.imagen!!.setImageResource(R.drawable.mnu_terminos_ico)
                    holder.accion = item.accion!!
                }
                "mnu_pregfrec_ico" -> {
                    holder.imagen!!.setImageResource(R.drawable.preguntas_ico)
                    holder.accion = item.accion!!
                }
                "mnu_biblvirt_ico" -> {
                    holder.imagen!!.setImageResource(R.drawable.biblioteca_ico)
                    holder.accion = item.accion!!
                }
                "mnu_cualesson_ico" -> {
                    holder.imagen!!.setImageResource(R.drawable.cualesson_ico)
                    holder.accion = item.accion!!
                }
                "mnu_aviso_ico" -> {
                    holder.imagen!!.setImageResource(R.drawable.mnu_acerca_ico)
                    holder.accion = item.accion!!
                }
                "mnu_acercade_ico" -> {
                    holder.imagen!!.setImageResource(R.drawable.mnu_acerca_ico)
                    holder.accion = item.accion!!
                }
                "mnu_glosario_ico" -> {
                    holder.imagen!!.setImageResource(R.drawable.glosario_ico)
                    holder.accion = item.accion!!
                }
            }
        }else{
            Glide.with(context).load(item.urlImagen).asBitmap().centerCrop().into(holder.imagen)
        }
        // The tint is applied after both branches, so pictures loaded from a URL are tinted too.
        holder.imagen!!.imageTintList = ColorStateList.valueOf(Color.parseColor("#00416A"))
    }
}
