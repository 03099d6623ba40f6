/*
 * Checks media screens opened from Menu sections: the image viewer, both as a timed news popup and
 * as a zoomable picture, then the video row and its player, and the place list ordered from the
 * GPS position. Each test starts from preparar, reads started intents with abierta, and builds the
 * opened activity from them.
 */
package com.melsalia.lennkengroup.informa

import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable
import com.google.android.youtube.player.YouTubePlayerView
import com.melsalia.lennkengroup.informa.AyudaPantallas.abierta
import com.melsalia.lennkengroup.informa.AyudaPantallas.app
import com.melsalia.lennkengroup.informa.AyudaPantallas.fila
import com.melsalia.lennkengroup.informa.AyudaPantallas.seccion
import com.melsalia.lennkengroup.informa.activitys.ImagenDetalle
import com.melsalia.lennkengroup.informa.activitys.ListaDetalleActivity
import com.melsalia.lennkengroup.informa.activitys.YoutubePlayerActivity
import com.melsalia.lennkengroup.informa.holders.VideoItemViewHolder
import com.melsalia.lennkengroup.informa.utils.GlobalVariables
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class MediosTest {
    @Before fun antes() = AyudaPantallas.preparar()

    private fun imagen(i: Intent) = Robolectric.buildActivity(ImagenDetalle::class.java, i).setup().get()

    @Test
    fun novedadSeAbreLlevaASuEnlaceYSeCierra() {
        // Removing the stored timestamp makes the news pending, so opening Menu starts
        // ImagenDetalle marked as news and stores a fresh timestamp.
        GlobalVariables.deletePreferences(app, "unix")
        AyudaPantallas.menu()
        val i = abierta(ImagenDetalle::class.java)
        assertEquals("true", i.getStringExtra("novedad"))
        assertEquals(Pruebas.servidor.url() + "img/novedad.png", i.getStringExtra("imagen"))
        // The stored value is in seconds and must be less than a minute old.
        assertTrue(System.currentTimeMillis() / 1000 - AyudaPantallas.pref("unix")!!.toLong() < 60)
        val novedad = imagen(i)
        val vista = novedad.findViewById<ImageView>(R.id.imagenContenido)
        // La imagen llega del servidor de prueba y queda en la vista.
        Pruebas.esperar(5) { vista.drawable is GlideBitmapDrawable }
        // As news, the picture gets no touch handler and so no zoom; a tap opens its link in a
        // view intent.
        assertNull(shadowOf(vista).onTouchListener)
        vista.performClick()
        val enlace = abierta { it.action == Intent.ACTION_VIEW }
        assertEquals("https://www.comision.example/novedades/jornada-derechos-humanos", enlace.dataString)
        // The popup stays open right after the tap and is expected to finish on its own within six
        // seconds.
        assertTrue(!novedad.isFinishing)
        Pruebas.esperar(6) { novedad.isFinishing }
    }

    @Test
    fun imagenAbreConZoomYVideoMuestraMiniaturaYSeReproduce() {
        val (_, f) = seccion("m1")
        fila(f.recyclador!!, 4).performClick()
        val i = abierta(ImagenDetalle::class.java)
        assertTrue(i.getStringExtra("imagen")!!.endsWith("/img/oficinas.png"))
        val pantalla = imagen(i)
        val vista = pantalla.findViewById<ImageView>(R.id.imagenContenido)
        // Outside the news case, the view carries the pinch-zoom touch handler.
        assertTrue(shadowOf(vista).onTouchListener is ImageMatrixTouchHandler)
        // Sin la marca de novedad la imagen queda abierta para verla y ampliarla.
        Thread.sleep(3500)
        assertTrue(!pantalla.isFinishing)

        // Row 5 is a video row, and its holder already holds the video id before any click.
        val video = f.recyclador!!.getChildViewHolder(fila(f.recyclador!!, 5)) as VideoItemViewHolder
        assertEquals("Xq3bW2k9LrM", video.video!!.videoCargado)
        video.itemView.performClick()
        val v = abierta(YoutubePlayerActivity::class.java)
        assertEquals("Xq3bW2k9LrM", v.getStringExtra("video_id"))
        val jugador = Robolectric.buildActivity(YoutubePlayerActivity::class.java, v).setup().get()
        // The player view receives the same id as the video_id extra.
        assertEquals("Xq3bW2k9LrM", jugador.findViewById<YouTubePlayerView>(R.id.youtube_view).videoCargado)
    }

    @Test
    fun lugaresConGpsVanDelMasCercanoYAbrenElMapa() {
        val lm = shadowOf(app.getSystemService(LocationManager::class.java))
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The GPS provider is on and has a last known position, so the list is ordered from there
        // and the Monterrey office comes at row 1.
        lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 25.7; longitude = -100.3 })
        val (_, f) = seccion("m2_6")
        assertEquals("Oficina Monterrey", f.adapter!!.item!![1].titulo)
        fila(f.recyclador!!, 1).performClick()
        val mapa = abierta { it.action == Intent.ACTION_VIEW }
        // The map intent is a geo URI that uses the place coordinates both as the centre and as
        // the labelled query.
        assertEquals("geo:25.6866,-100.3161?q=25.6866,-100.3161(Oficina Monterrey)", mapa.dataString)
    }

    @Test
    fun lugaresSinGpsPidenActivarlo() {
        // With GPS off, the screen asks to open settings, and the list keeps an order with the
        // Ciudad de México office at row 1.
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        val (_, f) = seccion("m2_6")
        assertEquals("El GPS no está activado. ¿Desea ir a la configuración?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        assertEquals("Oficina Ciudad de México", f.adapter!!.item!![1].titulo)
    }

    @Test
    fun listaDetalleAbreConSuListaVaciaVertical() {
        val rv = Robolectric.buildActivity(ListaDetalleActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.recycladorDetalle)
        // Started without extras, the list is vertical and empty; a missing adapter also counts as
        // zero.
        assertEquals(LinearLayoutManager.VERTICAL, (rv.layoutManager as LinearLayoutManager).orientation)
        assertEquals(0, rv.adapter?.itemCount ?: 0)
    }
}
