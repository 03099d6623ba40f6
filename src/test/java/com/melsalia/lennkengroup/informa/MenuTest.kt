/*
 * Holds AyudaPantallas, the helpers shared by the screen tests, and MenuTest, which checks the
 * home screen, its drawer, section navigation and back. A section is chosen through the pantalla
 * preference before Menu is built, and fragmento then polls until the fragment's data has arrived.
 * Started activities are read through abierta, which drains Robolectric's started-intent queue.
 * Rows are reached with fila, which forces a layout so the holder exists.
 */
package com.melsalia.lennkengroup.informa

import android.app.Activity
import android.content.Intent
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.melsalia.lennkengroup.informa.Fragment.Biblioteca
import com.melsalia.lennkengroup.informa.Fragment.MenuMosaicoFragment
import com.melsalia.lennkengroup.informa.activitys.Menu
import com.melsalia.lennkengroup.informa.database.AppDatabase
import com.melsalia.lennkengroup.informa.utils.GlobalVariables
import com.melsalia.lennkengroup.informa.utils.TemasColores
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Lo que comparten las pruebas de las pantallas del servidor. */
object AyudaPantallas {
    val app get() = RuntimeEnvironment.getApplication()
    fun pref(clave: String) = GlobalVariables.getPreferences(app, clave)

    /** Servidor arriba, sin tema ni base de una prueba anterior; sin novedad pendiente salvo que se pida. */
    fun preparar(novedadPendiente: Boolean = false) {
        // Touching the lazy server starts it and sets the URL properties before any activity is
        // built; a fresh LiveData and database keep a previous test's theme and rows out.
        Pruebas.servidor
        TemasColores.data = MutableLiveData()
        AppDatabase.destroyInstance()
        // Storing the current time in seconds makes the news popup not due, since it waits a full
        // day from the stored time.
        if (!novedadPendiente) GlobalVariables.setPreferences(app, "unix", (System.currentTimeMillis() / 1000).toString())
    }

    fun menu(): ActivityController<Menu> = Robolectric.buildActivity(Menu::class.java).setup()

    /** El fragmento de la pantalla, con sus datos ya llegados. */
    fun fragmento(menu: Menu): MenuMosaicoFragment {
        var f: MenuMosaicoFragment? = null
        // The fragment can be replaced while data loads, so it is looked up again on every poll.
        Pruebas.esperar { f = menu.supportFragmentManager.findFragmentById(R.id.fragment_container) as? MenuMosaicoFragment; f?.adapter != null }
        return f!!
    }

    /** Menu mostrando esa pantalla, y su fragmento con los datos. */
    fun seccion(pantalla: String): Pair<Menu, MenuMosaicoFragment> {
        // Menu reads this preference at start to choose the section it shows.
        GlobalVariables.setPreferences(app, "pantalla", pantalla)
        val m = menu().get()
        return m to fragmento(m)
    }

    /** Toca una opción de la barra. */
    fun opcion(a: Activity, id: Int) {
        // The option may not be in the toolbar menu yet, so it is awaited before being triggered.
        Pruebas.esperar { a.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.findItem(id) != null }
        a.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0)
    }

    /** El texto que se mandó a compartir. */
    fun compartido(): String = abierta { it.action == Intent.ACTION_CHOOSER }
        .getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!

    fun fila(rv: RecyclerView, pos: Int): View {
        // RecyclerView creates holders only during layout, so it is scrolled to the position, then
        // measured and laid out at a fixed 1080 by 4000 size; a position still not laid out fails
        // on the non-null assertion.
        rv.scrollToPosition(pos)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    fun textos(v: View): List<String> =
        if (v is TextView) listOf(v.text.toString())
        else if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { textos(v.getChildAt(it)) } else emptyList()

    /** La siguiente actividad abierta que cumple la condición (las demás se descartan). */
    fun abierta(segundos: Int = 10, cond: (Intent) -> Boolean): Intent {
        var i: Intent? = null
        Pruebas.esperar(segundos) {
            // Pops started intents one by one until one matches the condition, discarding the
            // others.
            while (true) { i = shadowOf(app).nextStartedActivity ?: break; if (cond(i!!)) break }
            i != null
        }
        return i!!
    }

    fun abierta(clase: Class<*>) = abierta { it.component?.className == clase.name }

    fun colorPrimario(a: Activity): Int {
        val tv = TypedValue()
        // Reads colorPrimary from the activity's current theme; data holds the resolved color int,
        // so a theme switch shows up here.
        a.theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, tv, true)
        return tv.data
    }
}

@RunWith(RobolectricTestRunner::class)
class MenuTest {
    @Before fun antes() = AyudaPantallas.preparar()

    @Test
    fun inicioMuestraMosaicosCajonYSesion() {
        val menu = AyudaPantallas.menu().get()
        val f = AyudaPantallas.fragmento(menu)
        // Home shows its eight tiles in a two-column grid and a nine-row drawer whose first row
        // reads only Inicio.
        assertEquals(2, (f.recyclador!!.layoutManager as GridLayoutManager).spanCount)
        assertEquals(8, f.adapter!!.itemCount)
        Pruebas.esperar { menu.recycladorMenu!!.adapter != null }
        val cajon = menu.recycladorMenu!!
        assertEquals(9, cajon.adapter!!.itemCount)
        assertEquals(listOf("Inicio"), AyudaPantallas.textos(AyudaPantallas.fila(cajon, 0)))
        assertEquals(View.VISIBLE, menu.findViewById<View>(R.id.raro).visibility)
        assertEquals("true", AyudaPantallas.pref("login"))
    }

    @Test
    fun respuestaVaciaMuestraSinContenido() {
        GlobalVariables.setPreferences(AyudaPantallas.app, "pantalla", "m3_4")
        val menu = AyudaPantallas.menu().get()
        // Section m3_4 gets an empty reply, so Menu shows its connection panel with the no-content
        // text instead of a list.
        Pruebas.esperar { menu.findViewById<View>(R.id.coneccionError).visibility == View.VISIBLE }
        assertEquals("No existe contenido en esta sección.", menu.findViewById<TextView>(R.id.textoCloud).text.toString())
    }

    @Test
    fun mosaicoAbreSeccionConSuTemaYAtrasVuelve() {
        val control = AyudaPantallas.menu()
        val f = AyudaPantallas.fragmento(control.get())
        AyudaPantallas.fila(f.recyclador!!, 1).performClick()
        // The tile click replaces the fragment; the new one is recognised by its pantalla
        // argument, and control.get() is read again because the activity instance can change.
        Pruebas.esperar { control.get().supportFragmentManager.findFragmentById(R.id.fragment_container)?.arguments?.getString("pantalla") == "m2" }
        val seccion = control.get()
        assertEquals("mnu_queson_ico", AyudaPantallas.pref("tema"))
        assertEquals("#FCBC50", AyudaPantallas.pref("colorTheme"))
        assertEquals("¿Qué son los derechos humanos?", seccion.title.toString())
        // Opening m2 stores its icon and color as the theme, and the activity's primary color
        // resolves to that same color with full alpha added.
        assertEquals(0xFFFCBC50.toInt(), AyudaPantallas.colorPrimario(seccion))
        val lista = AyudaPantallas.fragmento(seccion)
        // Sections use a vertical list, not the home grid.
        assertTrue(lista.recyclador!!.layoutManager !is GridLayoutManager && lista.recyclador!!.layoutManager is LinearLayoutManager)
        assertEquals(5, lista.adapter!!.itemCount)

        seccion.onBackPressed()
        // Back leaves the controller holding another activity instance; the theme returns to the
        // home one and all eight tiles are back.
        Pruebas.esperar { control.get() !== seccion }
        assertEquals("ic_house", AyudaPantallas.pref("tema"))
        assertEquals(8, AyudaPantallas.fragmento(control.get()).adapter!!.itemCount)
    }

    @Test
    fun cajonYSusOpcionesAbrenSecciones() {
        val control = AyudaPantallas.menu()
        val menu = control.get()
        Pruebas.esperar { menu.recycladorMenu!!.adapter != null }
        // Drawer row 6 leads to the library section, shown by a Biblioteca fragment in a new
        // activity instance.
        AyudaPantallas.fila(menu.recycladorMenu!!, 6).performClick()
        Pruebas.esperar { control.get() !== menu }
        assertEquals("Biblioteca virtual", control.get().title.toString())
        assertTrue(control.get().supportFragmentManager.findFragmentById(R.id.fragment_container) is Biblioteca)

        val biblioteca = control.get()
        // A navigation menu item switches to m2 and stores a short title as tema, whereas the tile
        // path stores the icon name.
        biblioteca.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.queson, 0)
        Pruebas.esperar { control.get() !== biblioteca }
        assertEquals("m2", AyudaPantallas.pref("pantalla"))
        assertEquals("¿Qué son?", AyudaPantallas.pref("tema"))
        assertEquals(5, AyudaPantallas.fragmento(control.get()).adapter!!.itemCount)
    }
}
