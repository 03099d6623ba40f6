/*
 * Checks, under Robolectric, how the app behaves once the network is gone. A detail screen is
 * first opened while online; then the connection is removed and the same section, a row never
 * opened, and the menu are checked. The order matters, because the offline checks expect the row
 * visited online to open with its data.
 */
package com.melsalia.lennkengroup.informa

import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import com.melsalia.lennkengroup.informa.AyudaPantallas.abierta
import com.melsalia.lennkengroup.informa.AyudaPantallas.app
import com.melsalia.lennkengroup.informa.AyudaPantallas.fila
import com.melsalia.lennkengroup.informa.AyudaPantallas.seccion
import com.melsalia.lennkengroup.informa.activitys.DetalleActivity
import com.melsalia.lennkengroup.informa.utils.GlobalVariables
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SinConexionTest {
    @Before fun antes() = AyudaPantallas.preparar()

    @Test
    fun sinConexionMuestraLoGuardadoOAvisa() {
        val (_, f) = seccion("m1")
        fila(f.recyclador!!, 2).performClick()
        val d = Robolectric.buildActivity(DetalleActivity::class.java, abierta(DetalleActivity::class.java)).setup().get()
        // Waiting here lets the detail screen finish loading while the network is still up.
        Pruebas.esperar { d.adapter != null }

        // From here on, ConnectivityManager reports no active network, since
        // getActiveNetworkInfo() returns null.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val (_, g) = seccion("m1")
        // All 6 rows are still listed with no network.
        assertEquals(6, g.adapter!!.itemCount)
        fila(g.recyclador!!, 2).performClick()
        val guardado = abierta(DetalleActivity::class.java)
        // Row 2, opened online above, still starts the detail offline, with accion "m1_1" and the
        // saved text in the datos extra.
        assertEquals("m1_1", guardado.getStringExtra("accion"))
        assertTrue(guardado.getStringExtra("datos")!!.contains("La Comisión se creó en 1990"))
        fila(g.recyclador!!, 3).performClick()
        // Row 3 was never opened, so with no network it only gets this toast.
        assertEquals("Sin conexión a internet, intente nuevamente.", ShadowToast.getTextOfLatestToast())

        // The menu is built only after "pantalla" holds "m3". With no network, its error view must
        // turn visible and show the same message as the toast.
        GlobalVariables.setPreferences(app, "pantalla", "m3")
        val menu = AyudaPantallas.menu().get()
        Pruebas.esperar { menu.findViewById<View>(R.id.coneccionError).visibility == View.VISIBLE }
        assertEquals("Sin conexión a internet, intente nuevamente.", menu.findViewById<TextView>(R.id.textoCloud).text.toString())
    }
}
