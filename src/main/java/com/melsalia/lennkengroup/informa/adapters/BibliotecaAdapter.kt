/*
 * Binds a mutable list of ListadoLibro entries into item_libros rows held by LibrosViewHolder.
 * Each row gets the entry's author, keywords, title, document URL and id, and the cover is loaded
 * through Glide only when Connection reports a network. The Activity passed in is force-unwrapped
 * both when holders are created and when rows are bound, so it must be non-null before the list is
 * shown. addAll appends to the same list the adapter reads from and then asks for a full redraw.
 */
package com.melsalia.lennkengroup.informa.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.ViewPropertyAnimation
import com.melsalia.lennkengroup.informa.R
import com.melsalia.lennkengroup.informa.holders.LibrosViewHolder
import com.melsalia.lennkengroup.informa.modelos.ListadoLibro
import com.melsalia.lennkengroup.informa.utils.AnimationsAllUtils
import com.melsalia.lennkengroup.informa.utils.Connection

class BibliotecaAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor stores the caller's list reference as is, so later changes made by the
     * caller or through addAll show up after a notify.
     */
    var libros: MutableList<ListadoLibro>
    var context : Activity? = null
    var color : String? = null
    constructor(libros:MutableList<ListadoLibro>,context: Activity?,color:String?) {
        this.libros = libros
        this.context = context
        this.color = color
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflator : LayoutInflater = LayoutInflater.from(parent.context)
        val view : View = inflator.inflate(R.layout.item_libros,parent,false)
        // A null context throws here, on the first row created.
        return LibrosViewHolder(view,context!!)
    }

    override fun getItemCount(): Int {
        return libros.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val libro : ListadoLibro = libros[position]
        // Cover images are only loaded when a network connection is available
        if (Connection.isConnected(context!!)){
            Glide.with(context)
                    .load(libro.libroImagen)
                    .asBitmap()
                    .centerCrop()
                    .error(R.drawable.nolibro)
                    .animate(object : ViewPropertyAnimation.Animator {
                        override fun animate(view: View) {
                            // Runs when Glide shows the loaded bitmap, attaching the animation
                            // from AnimationsAllUtils.getUp to the image view.
                            view.animation = AnimationsAllUtils.getUp(context!!)
                        }
                    })
                    .into((holder as LibrosViewHolder).imagen)
        }
        (holder as LibrosViewHolder).autor!!.setText(libro.libroAutor)
        holder.descripcion!!.setText(libro.libroPalabrasClave)
        holder.titulo!!.setText(libro.libroTitulo)
        holder.urlDownload = libro.libroDocumento
        // Appending an empty string turns the id into a String; an id of 42 becomes "42".
        holder.id = libro.libroID.toString() + ""
    }
    fun addAll(newslibros: List<ListadoLibro>) {
        this.libros.addAll(newslibros)
        // notifyDataSetChanged rebinds every visible row, not only the appended ones.
        this.notifyDataSetChanged()
    }
}
