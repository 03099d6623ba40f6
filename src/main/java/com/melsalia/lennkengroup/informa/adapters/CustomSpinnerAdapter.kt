/*
 * Lists MenuG entries as item_spinner rows showing each titulo. The row's holder keeps the entry's
 * contenido, and a tap opens CustomDialog.cutomAlert with the shown title and that text. setFilter
 * only swaps in the list it is given and redraws everything, so any narrowing of entries happens
 * in the caller.
 */
package com.melsalia.lennkengroup.informa.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsalia.lennkengroup.informa.R
import com.melsalia.lennkengroup.informa.modelos.MenuG
import com.melsalia.lennkengroup.informa.utils.CustomDialog

class CustomSpinnerAdapter(var context: Activity, var catFormularios : List<MenuG>) : RecyclerView.Adapter<CustomSpinnerAdapter.CustomSpinnerViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomSpinnerViewHolder {
        val inflater :  LayoutInflater = LayoutInflater.from(parent.context)
        val view : View = inflater.inflate(R.layout.item_spinner,parent,false)
        return CustomSpinnerViewHolder(context,view)
    }

    override fun onBindViewHolder(holder: CustomSpinnerViewHolder, position: Int) {
        holder.nombre.setText(catFormularios[position].titulo)
        // descripcion is overwritten on every bind, so a recycled holder's dialog shows the
        // current entry; a null contenido makes the tap do nothing.
        holder.descripcion = catFormularios[position].contenido
    }

    override fun getItemCount(): Int {
        return catFormularios.size
    }
    fun setFilter(catFormularios1: List<MenuG>) {
        catFormularios = catFormularios1
        notifyDataSetChanged()
    }
    /**
     * The holder's own context parameter shadows the adapter's context inside this class, and it
     * is the one passed to the dialog.
     */
    inner class CustomSpinnerViewHolder(var context: Activity,var container: View) : RecyclerView.ViewHolder(container) {
        /**
         * Looked up once when the holder is created, not on each bind.
         */
        internal var nombre : TextView = container.findViewById(R.id.nameSpinner)
        internal var descripcion : String? = null
        init {
            // Tapping an entry shows its description in a dialog
            container.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    if (descripcion != null){
                        CustomDialog.cutomAlert(context,nombre.text.toString(),descripcion!!,null)
                    }
                }
            })
        }
    }
}
