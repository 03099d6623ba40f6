/*
 * Shows one image full screen from the "imagen" extra, loaded by Glide with fitCenter, plus a
 * close button that finishes the activity. A non-empty "accion" extra makes a tap on the image
 * open that URI with ACTION_VIEW. Without a "novedad" extra the image also gets pinch-to-zoom;
 * with one, the screen closes itself.
 */
package com.melsalia.lennkengroup.informa.activitys

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler
import com.bumptech.glide.Glide
import com.melsalia.lennkengroup.informa.R

class ImagenDetalle : AppCompatActivity() {
    var imagen: ImageView? = null
    var cierre: ImageView? = null
    var urlImagen: String? = null
    var accion: String? = null
    var novedad: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // The transparent theme is set before super.onCreate so it applies when the window is
        // created.
        setTheme(R.style.Transparent)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_imagen_detalle)
        cierre = findViewById(R.id.cerrar)
        imagen = findViewById(R.id.imagenContenido)
        urlImagen = intent.getStringExtra("imagen")
        // Missing extras become "", so the equals checks below never see null.
        accion = if (intent.getStringExtra("accion") != null) intent.getStringExtra("accion") else ""
        novedad = if (intent.getStringExtra("novedad") != null) intent.getStringExtra("novedad") else ""
        if (!accion.equals("")) {
            imagen!!.setOnClickListener {
                val uri = Uri.parse(accion)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }
        }
        Glide.with(this).load(urlImagen).fitCenter().into(imagen)
        if (novedad.equals("")) {
            imagen!!.setOnTouchListener(ImageMatrixTouchHandler(this))
        }
        cierre!!.setOnClickListener { finish() }
        // La novedad se cierra sola tras 3 segundos; las demás imágenes quedan para verlas y ampliarlas
        if (!novedad.equals("")) Thread {
            Thread.sleep(3000)
            finish()
        }.start()
    }
}
