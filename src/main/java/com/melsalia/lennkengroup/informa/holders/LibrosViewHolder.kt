/*
 * Binds a book row's image, title, description, author and favorito icon. Only the favorito icon
 * listens for taps: it calls PDFManager.DescargarPDF with the stored id and urlDownload, so the
 * adapter must set both before the user taps.
 */
package com.melsalia.lennkengroup.informa.holders

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsalia.lennkengroup.informa.R
import com.melsalia.lennkengroup.informa.utils.PDFManager

class LibrosViewHolder(itemview: View, cotext: Activity) : RecyclerView.ViewHolder(itemview) {
    var imagen: ImageView? = null
    var titulo: TextView? = null
    var descripcion: TextView? = null
    var autor: TextView? = null
    var favorito: ImageView? = null
    var id: String? = null
    var urlDownload: String? = null
    init {
        imagen = itemview.findViewById(R.id.libroImagen)
        titulo = itemview.findViewById(R.id.libroTitulo)
        descripcion = itemview.findViewById(R.id.libroDescripcion)
        autor = itemview.findViewById(R.id.libroAutor)
        favorito = itemview.findViewById(R.id.favorito)
        favorito!!.setOnClickListener {
            // When urlDownload is null or empty the tap does nothing, so rows without a download
            // link stay inert.
            if(urlDownload != null){
                if (urlDownload != ""){
                    PDFManager.DescargarPDF(cotext, id!!, urlDownload!!)
                }
            }
        }


    }
}
