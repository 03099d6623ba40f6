/*
 * Runs the real startup path by hand. Splash is built, its permissions are granted and the result
 * is delivered. Menu is then built from the intent that Splash started, and its tile and drawer
 * lists are printed once loaded.
 */
package com.melsalia.lennkengroup.informa

import android.Manifest
import android.text.Html
import androidx.recyclerview.widget.RecyclerView
import com.melsalia.lennkengroup.informa.activitys.Menu
import com.melsalia.lennkengroup.informa.activitys.Splash
import com.melsalia.lennkengroup.informa.adapters.DetalleAdapter
import com.melsalia.lennkengroup.informa.adapters.MenuAdapter
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/**
 * Lanzador (no corre con las pruebas): hace la parte del sistema, abre Splash, concede sus
 * permisos, deja que abra Menu e imprime lo que muestra el inicio. La URL del servidor llega en
 * la propiedad informa.rest.url.
 */
@RunWith(RobolectricTestRunner::class)
class LanzadorApp {
    @Test
    fun lanzar() {
        val permisos = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        shadowOf(splash.application).grantPermissions(*permisos)
        // The result below is delivered by a direct call rather than through the system, so the
        // activity's pending-request flag is cleared by hand.
        ReflectionHelpers.setField(splash, "mHasCurrentPermissionsRequest", false)
        // All three results are 0, the granted value, matching permisos by position.
        splash.onRequestPermissionsResult(3, permisos, intArrayOf(0, 0, 0))
        Pruebas.esperar(10) { splash.isFinishing }
        // Splash finishing after the grant is the signal that it started Menu, and that started
        // intent launches the next activity.
        val menu = Robolectric.buildActivity(Menu::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        val mosaicos = menu.findViewById<RecyclerView>(R.id.recycladorMenuGrid)
        val cajon = menu.findViewById<RecyclerView>(R.id.recyclerMenuDrawer)
        Pruebas.esperar(20) { mosaicos.adapter != null && cajon.adapter != null }
        println("Título: " + menu.title)
        println("Mosaicos:")
        (mosaicos.adapter as DetalleAdapter).item!!.forEach { println("  " + Html.fromHtml(it.titulo) + " -> " + it.accion) }
        println("Cajón:")
        (cajon.adapter as MenuAdapter).Items!!.forEach { println("  " + it.titulo) }
    }
}
