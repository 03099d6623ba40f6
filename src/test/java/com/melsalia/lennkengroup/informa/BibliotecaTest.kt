/*
 * Robolectric tests that open Menu on the library screen against the Pruebas test server and drive
 * it through its views: paging on scroll, category toggles, keyword filtering in
 * PalabrasFiltradoActivity, text search, and PDF download and viewing. Setup seeds the preferences
 * Menu reads to choose the screen, then waits until the first listing shows 25 results and the
 * keywords are stored. Helpers read counts and titles from the views. Each check waits on a
 * condition with Pruebas.esperar because responses arrive asynchronously.
 */
package com.melsalia.lennkengroup.informa

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.SearchView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.facebook.FacebookSdk
import androidx.lifecycle.ViewModelProviders
import com.melsalia.lennkengroup.informa.Fragment.Biblioteca
import com.melsalia.lennkengroup.informa.activitys.Menu
import com.melsalia.lennkengroup.informa.activitys.PalabrasFiltradoActivity
import com.melsalia.lennkengroup.informa.utils.GlobalVariables
import com.melsalia.lennkengroup.informa.utils.PDFManager
import com.melsalia.lennkengroup.informa.utils.PalabraStatic
import com.melsalia.lennkengroup.informa.viewModels.BibliotecaViewModel
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class BibliotecaTest {
    /**
     * menu is a getter over this controller, so it is valid only after abrirBiblioteca has built
     * it.
     */
    private lateinit var control: ActivityController<Menu>
    private val menu get() = control.get()

    @Before
    fun abrirBiblioteca() {
        // Accessed only so that it is initialized before Menu sends its first request.
        Pruebas.servidor
        // Resets the shared keyword list so selections from an earlier test do not leak into this
        // one.
        PalabraStatic.palabra = ArrayList()
        // FileProvider guarda sus raíces en un estático; cada prueba tiene otra carpeta de datos.
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
        // Lo que Menu guarda al tocar el mosaico "Biblioteca virtual"; la novedad de hoy ya se vio.
        val app = RuntimeEnvironment.getApplication()
        mapOf("tema" to "mnu_biblvirt_ico", "pantalla" to "m6", "titulo" to "Biblioteca virtual",
                "unix" to "${System.currentTimeMillis() / 1000}").forEach { (k, v) -> GlobalVariables.setPreferences(app, k, v) }
        // setup() drives create, start, resume and visible, so the fragment is attached before the
        // wait below.
        control = Robolectric.buildActivity(Menu::class.java).setup()
        // 25 is the unfiltered total; the keyword check makes sure the list the filter screen
        // reads exists before any test opens that screen.
        Pruebas.esperar { total() == "25" && GlobalVariables.getPreferences(menu, "palabrasClave") != null }
    }

    /**
     * Unchecked cast: throws if the container holds another fragment.
     */
    private fun biblioteca() = menu.supportFragmentManager.findFragmentById(R.id.fragment_container) as Biblioteca
    private fun total() = menu.findViewById<TextView>(R.id.textResultado).text.toString()
    private fun contador() = menu.findViewById<TextView>(R.id.contador).text.toString()
    /**
     * Advances the paused main looper by 100 ms so posted callbacks and layout run before views
     * are read.
     */
    private fun dibujar() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    private fun tocar(id: Int) = menu.findViewById<View>(id).performClick()
    /**
     * Collects the child views only, meaning rows actually laid out; counts like 20 rely on the
     * whole list being laid out inside the scroller.
     */
    private fun libros(): List<View> {
        dibujar()
        val lista = menu.findViewById<RecyclerView>(R.id.recyclador)
        return (0 until lista.childCount).map { lista.getChildAt(it) }
    }
    private fun titulos() = libros().map { it.findViewById<TextView>(R.id.libroTitulo).text.toString() }

    /**
     * Opens the search action from the options menu, then submits the text, which fires the query
     * listener as a user's search would.
     */
    private fun buscar(texto: String) {
        shadowOf(menu).clickMenuItem(R.id.search_palabras)
        menu.findViewById<SearchView>(R.id.searchView).setQuery(texto, true)
    }

    /**
     * Scrolling by the child's full height reaches the bottom because the ScrollView clamps it; 50
     * px moves without reaching it, which must not load another page.
     */
    private fun desplazar(hastaElFondo: Boolean) {
        dibujar()
        val s = menu.findViewById<ScrollView>(R.id.scroller)
        s.scrollTo(0, if (hastaElFondo) s.getChildAt(0).height else 50)
    }

    /** Abre la pantalla de palabras clave con el ícono del filtro y toca las dadas. */
    private fun palabras(vararg elegir: String): Activity {
        // Pausing Menu matches the lifecycle of opening another screen; volver resumes it.
        tocar(R.id.filter)
        control.pause()
        // Built from the intent Menu actually started, so the screen gets the same extras the app
        // passes.
        val filtro = Robolectric.buildActivity(PalabrasFiltradoActivity::class.java, shadowOf(menu).nextStartedActivity).setup().get()
        dibujar()
        // Each click toggles that keyword; fila finds the clickable row.
        elegir.forEach { fila(filtro, it).performClick() }
        return filtro
    }

    /** Cierra la pantalla de palabras (tocando fuera, si no se cerró ya) y vuelve a Menu. */
    private fun volver(filtro: Activity) {
        // Clicking outside the panel closes it; the assert fails if the screen did not finish.
        if (!filtro.isFinishing) filtro.findViewById<View>(R.id.relativeFueraFiltro).performClick()
        assertTrue(filtro.isFinishing)
        control.resume()
    }

    /**
     * Returns the parent of the TextView with exactly this text, which is the clickable row;
     * throws if no view matches.
     */
    private fun fila(a: Activity, texto: String) = vista(a.window.decorView, texto)!!.parent as View

    /**
     * Depth-first search in child order: returns the first TextView whose text equals texto, or
     * null.
     */
    private fun vista(v: View, texto: String): View? = when {
        v is TextView && v.text.toString() == texto -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { vista(v.getChildAt(it), texto) }
        else -> null
    }

    @Test
    fun bibliotecaPaginaFiltraPorCategoriaYPalabrasYBusca() {
        // The first page has 10 books; scrolling to the bottom loads 10 more, and index 10 is the
        // first of the second page.
        assertEquals(10, titulos().size)
        assertEquals("Recomendación sobre acoso escolar", titulos()[0])
        desplazar(hastaElFondo = true)
        Pruebas.esperar { titulos().size == 20 }
        assertEquals("Cartilla de los derechos de la niñez", titulos()[10])

        // The informes category narrows 25 to 7; adding the keyword mujeres leaves 2, and the
        // counter shows one chosen keyword.
        tocar(R.id.informesImagen)
        Pruebas.esperar { total() == "7" }
        val filtro = palabras("mujeres")
        assertTrue(vista(filtro.window.decorView, "Igualdad de género") != null)
        volver(filtro)
        Pruebas.esperar { total() == "2" }
        assertEquals(listOf("Informe sobre igualdad salarial", "Informe especial sobre trata de personas"), titulos())
        assertEquals("1", contador())

        // The search combines with category and keyword: of those 2, one matches salarial.
        buscar("salarial")
        Pruebas.esperar { total() == "1" }
    }

    @Test
    fun cadaCategoriaSeSumaOSeQuitaYConservaElTexto() {
        // Categories add up: publicaciones gives 10, with recomendacion 18, with informes 25;
        // tapping publicaciones again removes it, leaving 25 − 10 = 15.
        tocar(R.id.imagenPublicaciones)
        Pruebas.esperar { total() == "10" }
        assertEquals("El agua es un derecho", titulos()[0])
        tocar(R.id.imagenRecomendacion)
        Pruebas.esperar { total() == "18" }
        tocar(R.id.informesImagen)
        Pruebas.esperar { total() == "25" }
        tocar(R.id.imagenPublicaciones)
        Pruebas.esperar { total() == "15" }
        // El texto buscado sigue al cambiar las categorías.
        buscar("comisión")
        Pruebas.esperar { total() == "10" }
        // Removing recomendacion leaves informes with the text still applied: 2 results.
        tocar(R.id.imagenRecomendacion)
        Pruebas.esperar { total() == "2" }
        assertEquals(listOf("Informe sobre estaciones migratorias", "Informe anual sobre adolescentes"), titulos())
        // Borrar el texto vuelve al listado inicial.
        menu.findViewById<SearchView>(R.id.searchView).setQuery("", false)
        Pruebas.esperar { total() == "25" }
        // Solo la última petición queda observada.
        val vista = ViewModelProviders.of(biblioteca()).get(BibliotecaViewModel::class.java).getLibros()!!
        // The categories outlived the cleared text: informes 7 plus publicaciones 10 gives 17.
        tocar(R.id.imagenPublicaciones)
        Pruebas.esperar { total() == "17" }
        assertFalse(vista.hasObservers())
    }

    @Test
    fun laPaginaSiguientePideSoloAlFondoYDesdeElUltimoLibro() {
        // Publicaciones plus recomendacion: 18 books, 10 on the first page.
        tocar(R.id.imagenPublicaciones)
        Pruebas.esperar { total() == "10" }
        tocar(R.id.imagenRecomendacion)
        Pruebas.esperar { total() == "18" }
        desplazar(hastaElFondo = false)
        // Twenty rounds of advancing the looper and sleeping 20 ms give any wrongly triggered page
        // request time to land before the count is checked.
        repeat(20) { dibujar(); Thread.sleep(20) }
        assertEquals(10, titulos().size)
        desplazar(hastaElFondo = true)
        Pruebas.esperar { titulos().size > 10 }
        // The second page brings the remaining 8, starting right after the last book shown, and
        // the total stays 18.
        assertEquals(18, titulos().size)
        assertEquals("Familias y crianza respetuosa", titulos()[10])
        assertEquals("18", total())
    }

    @Test
    fun palabrasSeEligenSeQuitanYSeBorran() {
        // igualdad and mujeres together give 6 results and a counter of 2.
        var filtro = palabras("igualdad", "mujeres")
        volver(filtro)
        Pruebas.esperar { total() == "6" }
        assertEquals("2", contador())

        filtro = palabras()
        // On reopening, chosen keywords show their check mark and others hide it; clicking mujeres
        // again deselects it, leaving igualdad alone with 3 results.
        assertEquals(View.VISIBLE, fila(filtro, "igualdad").findViewById<View>(R.id.imagenChek).visibility)
        assertEquals(View.INVISIBLE, fila(filtro, "salud").findViewById<View>(R.id.imagenChek).visibility)
        fila(filtro, "mujeres").performClick()
        volver(filtro)
        Pruebas.esperar { total() == "3" }
        assertEquals("1", contador())

        filtro = palabras()
        // borrar clears every keyword: the listing returns to 25 and the counter badge is hidden.
        filtro.findViewById<View>(R.id.borrar).performClick()
        volver(filtro)
        Pruebas.esperar { total() == "25" }
        assertEquals(View.INVISIBLE, menu.findViewById<View>(R.id.contadorContent).visibility)

        // Antes de que lleguen las palabras clave, borrar también cierra la pantalla.
        GlobalVariables.deletePreferences(menu, "palabrasClave")
        // volver asserts the screen finished, so this fails if borrar does not close it when no
        // keywords are stored.
        volver(palabras().also { it.findViewById<View>(R.id.borrar).performClick() })
    }

    /**
     * Expected download location: the app's external Downloads directory, subfolder cndh, file
     * named by book id.
     */
    private fun pdf(id: String) = File(menu.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "cndh/$id.pdf")

    @Test
    fun elLibroSeDescargaYSeAbreEnElVisor() {
        FacebookSdk.sdkInitialize(menu.applicationContext) // como Splash al arrancar
        // Tapping favorito on the first row leads, after the download, to a view intent for the
        // PDF.
        libros()[0].findViewById<View>(R.id.favorito).performClick()
        Pruebas.esperar { shadowOf(menu).peekNextStartedActivity() != null }
        val visor = shadowOf(menu).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, visor.action)
        assertEquals("application/pdf", visor.type)
        assertEquals("content://com.melsalia.lennkengroup.informa/descargas/Download/cndh/1.pdf", visor.data.toString())
        assertTrue(visor.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertTrue(pdf("1").readText().startsWith("%PDF"))
        // The progress dialog must already be closed when the viewer opens.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun sinVisorAvisaYSiLaDescargaFallaNoAbreNada() {
        FacebookSdk.sdkInitialize(menu.applicationContext)
        // With checkActivities(true), Robolectric throws when no activity resolves an intent,
        // which stands for a device without a PDF viewer.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        libros()[1].findViewById<View>(R.id.favorito).performClick()
        Pruebas.esperar { ShadowToast.getTextOfLatestToast() == "No existe una aplicación para abrir el PDF" }

        // The download of book 99 is expected to fail: the dialog closes, no file remains and no
        // activity is started.
        PDFManager.DescargarPDF(menu, "99", Pruebas.servidor.url() + "pdf/99.pdf")
        Pruebas.esperar { !ShadowDialog.getLatestDialog().isShowing }
        assertFalse(pdf("99").exists())
        assertNull(shadowOf(menu).nextStartedActivity)
    }
}
