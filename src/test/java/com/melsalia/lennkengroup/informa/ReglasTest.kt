/*
 * Checks app rules one unit at a time: theme and icon lookup, how DetalleAdapter maps item types
 * to holders and turns phone numbers into links, the local database through DatabaseManager, the
 * once-a-day news check, and how the REST callbacks react to each response code. The units get
 * hand-built items from item and fake Retrofit responses, and a started Menu supplies the context
 * and views they touch.
 */
package com.melsalia.lennkengroup.informa

import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.melsalia.lennkengroup.informa.AyudaPantallas.abierta
import com.melsalia.lennkengroup.informa.AyudaPantallas.app
import com.melsalia.lennkengroup.informa.activitys.ImagenDetalle
import com.melsalia.lennkengroup.informa.adapters.DetalleAdapter
import com.melsalia.lennkengroup.informa.database.AppDatabase
import com.melsalia.lennkengroup.informa.database.DatabaseManager
import com.melsalia.lennkengroup.informa.holders.*
import com.melsalia.lennkengroup.informa.interfaces.ServiciosRest
import com.melsalia.lennkengroup.informa.modelos.Datos
import com.melsalia.lennkengroup.informa.modelos.Item
import com.melsalia.lennkengroup.informa.modelos.MenuG
import com.melsalia.lennkengroup.informa.modelos.Novedades
import com.melsalia.lennkengroup.informa.modelos.Pantalla
import com.melsalia.lennkengroup.informa.utils.*
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class ReglasTest {
    @Before fun antes() = AyudaPantallas.preparar()

    /**
     * Fills every field the adapter or database reads, sets action and image URL to empty, and
     * gives each type its own default id.
     */
    private fun item(tipo: Int, titulo: String? = "t", contenido: String? = "c", fecha: String? = null, id: String = "i$tipo") =
        Item().also { it.id = id; it.tipo = tipo; it.titulo = titulo; it.contenido = contenido; it.fecha = fecha; it.accion = ""; it.urlImagen = "" }

    @Test
    fun temasColores() {
        // Color lookup ignores case, and an unknown color falls back to tema1.
        assertEquals(R.style.tema3, TemasColores.getTemaColor("f5823c"))
        assertEquals(R.style.tema2, TemasColores.getTemaColor("FFC768"))
        assertEquals(R.style.temaMenu, TemasColores.getTemaColor("menu"))
        assertEquals(R.style.tema1, TemasColores.getTemaColor("123456"))
        val menu = AyudaPantallas.menu().get()
        // getTema and getIcono read the tema preference through the activity; the loop sets it to
        // each name and checks the style and icon it maps to.
        assertEquals(R.style.tema7, TemasColores.getTema(menu))
        assertEquals(R.drawable.ic_inicio_nuevo, TemasColores.getIcono(menu))
        for ((tema, estilo, icono) in listOf(Triple("menu", R.style.tema2, R.drawable.ic_inicio_nuevo), Triple("mnu_acercade_ico", R.style.tema7, R.drawable.mnu_acerca_ico),
                Triple("mnu_biblvirt_ico", R.style.tema4, R.drawable.biblioteca_ico), Triple("ic_house", R.style.temaMenu, R.drawable.ic_inicio_nuevo))) {
            GlobalVariables.setPreferences(app, "tema", tema)
            assertEquals(estilo, TemasColores.getTema(menu))
            assertEquals(icono, TemasColores.getIcono(menu))
        }
        // getColor gives a default for null, and getIcon falls back to one fixed icon for unknown
        // names.
        assertEquals("#00416A", TemasColores.getColor(null))
        assertEquals("#FCBC50", TemasColores.getColor("mnu_queson_ico"))
        assertEquals(R.drawable.queson_ico, TemasColores.getIcon("otro"))
        assertEquals(R.drawable.mnu_ubicacion_ico, TemasColores.getIcon("mnu_ubicacion_ico"))
    }

    @Test
    fun detalleAdapterTiposEnlacesYFilas() {
        val menu = AyudaPantallas.menu().get()
        // The item type itself is the view type; 13 and 9 both build a video holder, and 17 builds
        // the glossary holder.
        val tipos = listOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 17, 13)
        val clases = listOf(MenuMosaicoViewHolder::class, TituloListViewHolder::class, ListaDosViewHolder::class, CuadradaTituloViewHolder::class,
            CuadradaDescripcionViewHolder::class, CuadradaFechaViewHolder::class, TituloItemViewHolder::class, DescripcionItemViewHolder::class,
            ImagenItemViewHolder::class, VideoItemViewHolder::class, VinculosAppsNotViewHolder::class, CabezeraCoordenadaViewHolder::class,
            CoordenadasViewHolder::class, GlosarioMenuViewHolder::class, VideoItemViewHolder::class)
        val a = DetalleAdapter(tipos.map { item(it) }, menu, "F5823C")
        val padre = FrameLayout(menu)
        tipos.forEachIndexed { i, t ->
            assertEquals(t, a.getItemViewType(i))
            assertEquals(clases[i], a.onCreateViewHolder(padre, t)::class)
        }

        // replaceTagLink wraps each phone number in a tel link. The href keeps digits only, while
        // the text keeps its spaces, dashes and parentheses. A repeated number is wrapped each
        // time, and digits inside an img tag's src are left alone.
        assertEquals("Tel. <a href=\"tel:5551234567\">555 123 4567</a>", a.replaceTagLink("Tel. 555 123 4567"))
        assertEquals("<a href=\"tel:5512345678\">(55) 1234-5678</a>", a.replaceTagLink("(55) 1234-5678"))
        assertEquals("<a href=\"tel:5512345678\">(55) 12 34 56 78</a>", a.replaceTagLink("(55) 12 34 56 78"))
        val doble = "<a href=\"tel:8001234567\">8001234567</a>"
        assertEquals("$doble o $doble", a.replaceTagLink("8001234567 o 8001234567"))
        val img = "<img src=\"https://img.example/20240131123456.png\">"
        assertEquals("$img $doble", a.replaceTagLink("$img 8001234567"))

        val imagenes = DetalleAdapter(listOf(item(8, titulo = null), item(8, titulo = "Oficinas")), menu, "F5823C")
        val conPie = imagenes.onCreateViewHolder(padre, 8) as ImagenItemViewHolder
        // Binding the same holder first to an untitled image and then to a titled one must leave
        // the caption visible, so each bind sets it again.
        imagenes.onBindViewHolder(conPie, 0)
        imagenes.onBindViewHolder(conPie, 1)
        assertEquals(View.VISIBLE, conPie.mensaje.visibility)

        val filas = DetalleAdapter(listOf(item(12, fecha = "19.4|-99.1"), item(10), item(7, contenido = "Llama al 555 123 4567")), menu, "F5823C")
        val lugar = filas.onCreateViewHolder(padre, 12) as CoordenadasViewHolder
        filas.onBindViewHolder(lugar, 0)
        // A coordinates row keeps its position in fecha, split on the vertical bar into latitude
        // and longitude.
        assertEquals(listOf("19.4", "-99.1"), listOf(lugar.latitud, lugar.longitud))
        // With notificaciones stored as false, the switch row shows unchecked with the label for
        // turning them on.
        GlobalVariables.setPreferences(app, "notificaciones", "false")
        val aviso = filas.onCreateViewHolder(padre, 10) as VinculosAppsNotViewHolder
        filas.onBindViewHolder(aviso, 1)
        assertEquals(false to "Activar notificaciones", aviso.notificaciones!!.isChecked to aviso.notificaciones!!.text.toString())
        val texto = filas.onCreateViewHolder(padre, 7) as DescripcionItemViewHolder
        filas.onBindViewHolder(texto, 2)
        // The description text gets tel link spans whose only target is the number in the content.
        val spans = (texto.descripcion!!.text as android.text.Spanned).let { s -> s.getSpans(0, s.length, android.text.style.URLSpan::class.java) }
        assertEquals(setOf("tel:5551234567"), spans.map { it.url }.toSet())
    }

    @Test
    fun baseLocal() {
        val db = DatabaseManager(AppDatabase.getAppDataBase(app))
        val items = listOf(item(6, "Inicio", id = "a"), item(7, null, id = "b"), item(7, "Texto", id = "c"))
        // addItems stamps the screen id onto the passed items themselves.
        db.addItems(items, "p1")
        assertEquals("p1", items[0].idPantalla)
        // Of the three stored items only the titled type-7 one comes back; the type-6 item and the
        // untitled one do not.
        assertEquals(listOf("c"), db.getItems("p1").map { it.id })
        db.addItems(emptyList(), "p1")
        // Saving a menu entry with the same title under p2 leaves p1 with none, and p2 holds the
        // later content.
        db.addMenuG(listOf(MenuG("Queja", "uno", null)), "p1")
        db.addMenuG(listOf(MenuG("Queja", "dos", null)), "p2")
        assertEquals(0, db.getMenG("p1").size)
        assertEquals("dos", db.getMenG("p2")[0].contenido)
        db.addPantalla(Pantalla().also { it.id = "p1"; it.acciones = listOf("buscar", "compartir") })
        // A screen's action list survives the round trip; unknown ids give null for a screen and
        // an empty list for items.
        assertEquals(listOf("buscar", "compartir"), db.getPantalla("p1").acciones)
        assertNull(db.getPantalla("otra"))
        assertEquals(0, db.getItems("otra").size)
    }

    @Test
    fun novedadesUnaVezAlDia() {
        val menu = AyudaPantallas.menu().get()
        val ahora = System.currentTimeMillis() / 1000
        val antes = ShadowDialog.getShownDialogs().size
        // The stored time is six seconds short of a day: with now at 100000 it stores 13606, so
        // 86394 seconds have passed and no dialog appears. At exactly a day old, 13600, novedades
        // shows one and starts ImagenDetalle.
        GlobalVariables.setPreferences(app, "unix", (ahora - 86399 + 5).toString())
        menu.novedades()
        assertEquals(antes, ShadowDialog.getShownDialogs().size)
        GlobalVariables.setPreferences(app, "unix", (ahora - 86400).toString())
        menu.novedades()
        assertEquals(antes + 1, ShadowDialog.getShownDialogs().size)
        abierta(ImagenDetalle::class.java)
    }

    @Test
    fun respuestasSegunSuCodigo() {
        val menu = AyudaPantallas.menu().get()
        Pruebas.esperar { menu.findViewById<View>(R.id.coneccionError) != null }
        // Calls are built only to fill the callback signature; each response is handed to
        // onResponse directly, so no request reaches the server.
        val servicios = PeticionesRest.header().create(ServiciosRest::class.java)
        fun error(codigo: Int) = Response.error<Datos>(codigo, ResponseBody.create(null, "{}"))
        val datos = MutableLiveData<Datos>()
        val panel = RelativeLayout(menu).also { it.visibility = View.GONE }
        val lleno = Datos(listOf(item(6, id = "x1")), listOf(Pantalla().also { it.id = "x"; it.acciones = emptyList() }), emptyList())

        // A 404 leaves the panel hidden, while a 500 shows it with the no-content text and leaves
        // the LiveData empty.
        GetDatosCallback(datos, menu, "x", panel).onResponse(servicios.getMenu("x", 0, "0"), error(404))
        assertEquals(View.GONE, panel.visibility)
        GetDatosCallback(datos, menu, "x", panel).onResponse(servicios.getMenu("x", 0, "0"), error(500))
        assertEquals(View.VISIBLE, panel.visibility)
        assertEquals("No existe contenido en esta sección.", menu.findViewById<TextView>(R.id.textoCloud).text.toString())
        assertNull(datos.value)
        // A successful body is posted to the LiveData as is, and its items are saved under the
        // requested screen id.
        GetDatosCallback(datos, menu, "x", panel).onResponse(servicios.getMenu("x", 0, "0"), Response.success(lleno))
        assertEquals(lleno, datos.value)
        assertEquals(listOf("x1"), DatabaseManager(AppDatabase.getAppDataBase(app)).getItems("x").map { it.id })

        val cargando = LoadingCustom(menu, "Cargando")
        // On a failed reply, the click callback shows the no-content toast and dismisses its
        // loading dialog.
        OnClickGeneralCallback(cargando, menu, "X", "x").onResponse(servicios.getMenu("x", 0, "0"), error(500))
        assertEquals("No existe contenido en esta sección.", ShadowToast.getTextOfLatestToast())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        val unix = AyudaPantallas.pref("unix")
        LoadingCustom(menu, "Cargando").also {
            // A failed news reply dismisses the loading dialog without updating the stored
            // timestamp or opening the image screen.
            GetNovedadesRestCallback(it, Novedades(), menu).onResponse(servicios.getNovedades(), Response.error(404, ResponseBody.create(null, "{}")))
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(unix, AyudaPantallas.pref("unix"))
        assertNull(shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == ImagenDetalle::class.java.name })
    }
}
