/*
 * Checks DetalleActivity and section search under Robolectric, against the test server that
 * preparar starts before each test. A detail screen is reached in one of two ways: by tapping a
 * section row and launching the intent that abierta pulls from the started queue, or straight from
 * a hand-built JSON intent made by intentDetalle. buscar opens the toolbar search and types a
 * query, and resaltado reads back the highlighted words. abierta consumes started intents, so each
 * read must follow the click that produced it.
 */
package com.melsalia.lennkengroup.informa

import android.content.Intent
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.SearchView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsalia.lennkengroup.informa.AyudaPantallas.abierta
import com.melsalia.lennkengroup.informa.AyudaPantallas.fila
import com.melsalia.lennkengroup.informa.AyudaPantallas.seccion
import com.melsalia.lennkengroup.informa.activitys.DetalleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DetalleTest {
    @Before fun antes() = AyudaPantallas.preparar()

    /**
     * Content loads asynchronously, so after the full lifecycle the main looper is pumped until
     * the adapter is set, failing after ten seconds.
     */
    private fun detalle(i: Intent): DetalleActivity =
        Robolectric.buildActivity(DetalleActivity::class.java, i).setup().get().also { d -> Pruebas.esperar { d.adapter != null } }

    /** Intent de detalle con una pantalla hecha a mano: (tipo, título) por item. */
    private fun intentDetalle(accion: String, vararg items: Pair<Int, String>) =
        Intent(AyudaPantallas.app, DetalleActivity::class.java).putExtra("pantalla", "Derechos").putExtra("accion", accion)
            .putExtra("datos", """{"pantalla":[{"id":"$accion","icono":"mnu_cualesson_ico","colorEncabezado":"F5823C","acciones":["buscar","compartir","contacto"]}],
                "items":[${items.joinToString(",") { """{"tipo":${it.first},"titulo":"${it.second}","contenido":"<p>Texto de ${it.second}</p>"}""" }}]}""")

    /**
     * Submit is false, so filtering has to happen as the text changes; the visibility check proves
     * the search bar opened before the query is typed.
     */
    private fun buscar(a: android.app.Activity, texto: String) {
        AyudaPantallas.opcion(a, R.id.search_palabras)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.contSearch).visibility)
        a.findViewById<SearchView>(R.id.searchView).setQuery(texto, false)
    }

    /**
     * Gives one string per background-color span; a null or non-Spanned text gives null, which the
     * tests read as nothing highlighted.
     */
    private fun resaltado(t: CharSequence?) = (t as? Spanned)?.let { s -> s.getSpans(0, s.length, BackgroundColorSpan::class.java).map { s.subSequence(s.getSpanStart(it), s.getSpanEnd(it)).toString() } }

    @Test
    fun filaConAccionAbreDetalleConEsaPantalla() {
        val (_, f) = seccion("m1")
        fila(f.recyclador!!, 2).performClick()
        val i = abierta(DetalleActivity::class.java)
        assertEquals("Historia de la Comisión", i.getStringExtra("pantalla"))
        assertEquals("m1_1", i.getStringExtra("accion"))
        assertTrue(i.getStringExtra("datos")!!.contains("La Comisión se creó en 1990"))
        val d = detalle(i)
        assertEquals("Historia de la Comisión", d.title.toString())
        assertEquals(3, d.adapter!!.itemCount)
    }

    @Test
    fun cargaGrandeVaPorSetValueYSinContenidoAvisa() {
        val (_, f) = seccion("m2")
        fila(f.recyclador!!, 4).performClick()
        val i = abierta(DetalleActivity::class.java)
        // Here the intent has no datos extra: the JSON, over a thousand characters, travels
        // through DetalleActivity's static setValue/getValue, and all seven rows are still built
        // from it.
        assertNull(i.getStringExtra("datos"))
        assertTrue(DetalleActivity.getValue().length > 1000 && DetalleActivity.getValue().contains("Oficina Tijuana"))
        assertEquals(7, detalle(i).adapter!!.itemCount)

        val (_, g) = seccion("m3")
        fila(g.recyclador!!, 2).performClick()
        // Row 2 of m3 has no content, so the test only waits for the no-content toast.
        Pruebas.esperar { ShadowToast.getTextOfLatestToast() == "No existe contenido en esta sección." }
    }

    @Test
    fun buscarEnLaSeccionFiltraOResalta() {
        val (menu, f) = seccion("m2")
        // The query is upper case and the title is not, so matching ignores case; in m2 the list
        // is filtered down to that one row.
        buscar(menu, "PRINCIPIOS")
        assertEquals(1, f.adapter!!.itemCount)
        assertEquals("Principios", f.adapter!!.item!![0].titulo)

        val (menu1, g) = seccion("m1")
        buscar(menu1, "autónomo")
        // In m1 all six rows stay and the word is highlighted in row 1's description, while row 0
        // gets null.
        assertEquals(6, g.adapter!!.itemCount)
        assertEquals(listOf("autónomo"), resaltado(g.adapter!!.item!![1].searchDescr))
        assertNull(g.adapter!!.item!![0].searchDescr)
    }

    @Test
    fun buscarEnDetalleFiltraOResalta() {
        // With screen m3 and type-1 rows, the search drops the rows whose title lacks the word.
        val d = detalle(intentDetalle("m3", 1 to "Derecho a la salud", 1 to "Derecho a la educación"))
        buscar(d, "salud")
        assertEquals(listOf("Derecho a la salud"), d.adapter!!.item!!.map { it.titulo })

        // With screen m3_2 and a type-6 first row, both rows stay; the match is highlighted
        // regardless of case, and the row without the word gets no highlight.
        val r = detalle(intentDetalle("m3_2", 6 to "Derecho a la salud", 1 to "Derecho a la educación"))
        buscar(r, "SALUD")
        assertEquals(2, r.adapter!!.itemCount)
        assertEquals(listOf("salud"), resaltado(r.adapter!!.item!![0].searchDescr))
        assertNull(r.adapter!!.item!![1].searchDescr)
    }

    @Test
    fun sinDatosSeCierraYSinColorNiTextosSeMuestraYResalta() {
        // With an empty static value and no datos extra there is nothing to show, so the activity
        // is already finishing after create.
        DetalleActivity.setValue("")
        assertTrue(Robolectric.buildActivity(DetalleActivity::class.java, Intent(AyudaPantallas.app, DetalleActivity::class.java)).create().get().isFinishing)

        // This payload has no icon, no header color, and items missing a title or a content; the
        // screen must still load and be searchable.
        val d = detalle(Intent(AyudaPantallas.app, DetalleActivity::class.java).putExtra("accion", "m3_2")
            .putExtra("datos", """{"pantalla":[{"id":"m3_2","acciones":["buscar"]}],"items":[{"tipo":6,"titulo":"Derecho a la salud"},{"tipo":6,"contenido":"<p>Texto</p>"}]}"""))
        buscar(d, "salud")
        assertEquals(2, d.adapter!!.itemCount)
        assertNull(d.adapter!!.item!![1].searchDescr)
    }

    @Test
    fun compartirYContacto() {
        val (menu, _) = seccion("m1")
        // Sharing opens a chooser, and compartido takes it from the started queue and returns its
        // text, which here has the section heading on its own line.
        AyudaPantallas.opcion(menu, R.id.compartir)
        val texto = AyudaPantallas.compartido()
        assertTrue(texto.contains("\nLa Comisión de Derechos Humanos\n") && texto.contains("organismo autónomo"))
        AyudaPantallas.opcion(menu, R.id.contacto)
        assertTrue(ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.contenidoCustomAlert).text.startsWith("¿Tienes dudas"))

        val d = detalle(intentDetalle("m3_2", 1 to "Derecho a la salud", 6 to "Derecho a la educación"))
        AyudaPantallas.opcion(d, R.id.compartir)
        val detalleTexto = AyudaPantallas.compartido()
        // Shared detail text gives the screen name, then each title followed by its content with
        // the paragraph tags stripped, one per line.
        assertTrue(detalleTexto.contains("\nDerechos\nDerecho a la salud\nTexto de Derecho a la salud") && detalleTexto.contains("\nDerecho a la educación\nTexto de Derecho a la educación"))
        AyudaPantallas.opcion(d, R.id.contacto)
        assertEquals("Información", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.Titulo_AlertCustom).text.toString())
    }

    @Test
    fun glosarioBuscaMuestraYComparte() {
        val (menu, _) = seccion("m4")
        // Section m4 shows the floating button that opens the glossary list dialog.
        val boton = menu.findViewById<View>(R.id.floating)
        assertEquals(View.VISIBLE, boton.visibility)
        boton.performClick()
        val lista = ShadowDialog.getLatestDialog()
        assertEquals("Gloasario", lista.findViewById<TextView>(R.id.titleSpinner).text.toString())
        val rv = lista.findViewById<RecyclerView>(R.id.recycladorCSpinner)
        assertEquals(5, rv.adapter!!.itemCount)
        // A query with no match only shows a toast; an upper-case query then narrows the same
        // adapter to one entry.
        lista.findViewById<SearchView>(R.id.searchIdCSpinner).setQuery("xyz", false)
        assertEquals("No se encontraron coincidencias", ShadowToast.getTextOfLatestToast())
        lista.findViewById<SearchView>(R.id.searchIdCSpinner).setQuery("PROCESO", false)
        assertEquals(1, rv.adapter!!.itemCount)
        // Tapping the entry replaces the list as the latest dialog with an alert holding the term
        // and its definition.
        fila(rv, 0).performClick()
        val alerta = ShadowDialog.getLatestDialog()
        assertEquals("Debido proceso", alerta.findViewById<TextView>(R.id.Titulo_AlertCustom).text.toString())
        assertEquals("Conjunto de garantías que protegen a la persona en un juicio.", alerta.findViewById<TextView>(R.id.contenidoCustomAlert).text.toString())
        alerta.findViewById<ImageView>(R.id.compartir).performClick()
        assertTrue(AyudaPantallas.compartido().contains("Glosario\nDebido proceso\nConjunto de garantías"))
    }
}
