/*
 * Shows one detail screen built from a JSON Datos object, taken from the "datos" intent extra or,
 * when that extra is missing or empty, from the value stored in the companion object. onCreate
 * parses the JSON and sets the theme from it, then picks a layout and applies color preferences.
 * It reads the screen's acciones into the icon flags that onPrepareOptionsMenu uses, then fills
 * the list from DatosViewModel. The toolbar search either highlights matches inside every item or
 * filters the list, depending on tipoSearchView, which tipoSearch sets from the item types. Share,
 * contact, glossary button and keyboard hiding hang off the same parsed datosObjeto.
 */
package com.melsalia.lennkengroup.informa.activitys

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.BackgroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SearchView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.melsalia.lennkengroup.informa.R
import com.melsalia.lennkengroup.informa.adapters.DetalleAdapter
import com.melsalia.lennkengroup.informa.modelos.Datos
import com.melsalia.lennkengroup.informa.modelos.Item
import com.melsalia.lennkengroup.informa.utils.CustomDialog
import com.melsalia.lennkengroup.informa.utils.GlobalVariables
import com.melsalia.lennkengroup.informa.utils.TemasColores
import com.melsalia.lennkengroup.informa.viewModels.DatosViewModel
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson

import java.util.regex.Pattern

import kotlinx.coroutines.async
import kotlinx.coroutines.Dispatchers.Main as UI
import kotlinx.coroutines.GlobalScope

import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout

/**
 * The icon and mode fields below are 0/1 flags. onCreate and tipoSearch set them before the menu
 * is prepared, and the menu and search handlers read them afterwards.
 */
class DetalleActivity : AppCompatActivity() {
    var linearLayoutManager: LinearLayoutManager? = null
    private var datos: DatosViewModel? = null
    var datosObjeto: Datos? = null
    var iconoImage: ImageView? = null
    var searchView: SearchView? = null
    var contenSearch: RelativeLayout? = null
    var actionButton: FloatingActionButton? = null
    var collapsingToolbarLayout: CollapsingToolbarLayout? = null
    var contenidoIconoRelativeLayout: RelativeLayout? = null
    var toolbar: Toolbar? = null

    /**
     * 1 means search highlights text inside all items and keeps the whole list; 0 means search
     * drops items that don't match.
     */
    var tipoSearchView = 0
    var compartirIcono = 0
    var buscarIcono = 0
    var contactoIcono = 0
    var glosario = 0
    var accion: String? = null

    var appL: AppBarLayout? = null

    /**
     * mContent is process-wide, so any screen can store the JSON before starting this activity
     * without putting it in the intent; onCreate reads it only when the "datos" extra is null or
     * empty.
     */
    companion object {
        var mContent : String = ""
        fun setValue (content : String){
            mContent = content
        }

        fun getValue() : String{
            return mContent
        }
    }

    var icono: String? = null
    var compartir: MenuItem? = null
    var textoCompartir: String = ""

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_opciones, menu)
        return true
    }

    /**
     * Each flag still at 0 hides its entry, so only actions listed in the screen's acciones (or
     * granted by tipoSearch) appear; action_settings is always hidden.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu!!.findItem(R.id.action_settings).isVisible = false
        if (compartirIcono == 0) {
            menu.findItem(R.id.compartir).isVisible = false
        }
        if (buscarIcono == 0) {
            menu.findItem(R.id.search_palabras).isVisible = false
        }
        if (contactoIcono == 0) {
            menu.findItem(R.id.contacto).isVisible = false
        }
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Returns 1 for landscape and 0 for anything else, including portrait and undefined
     * orientations.
     */
    fun orientacion(): Int {
        val orientation = resources.configuration.orientation
        return if (orientation == Configuration.ORIENTATION_LANDSCAPE) 1 else 0
    }

    /**
     * Repeats the collapse/expand choice from onCreate so the app bar matches the orientation each
     * time the screen comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        if (orientacion() == 1) {
            appL!!.setExpanded(false)
        } else {
            appL!!.setExpanded(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up first closes an open search panel and only finishes the activity when the panel
            // is already hidden, so two presses are needed to leave while searching.
            if (contenSearch!!.visibility == View.VISIBLE) {
                contenSearch!!.visibility = View.INVISIBLE
                hideKeyboard(this@DetalleActivity)
            } else {
                hideKeyboard(this@DetalleActivity)
                this@DetalleActivity.finish()
            }
        } else if (item.itemId == R.id.search_palabras) {
            contenSearch!!.visibility = View.VISIBLE
            // Slides the panel in from the right: it starts shifted by its own width and moves to
            // 0 over 500 ms.
            val animator = ObjectAnimator.ofPropertyValuesHolder(
                    contenSearch,
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_X, contenSearch!!.width.toFloat(), 0f)
            )
            animator.duration = 500
            animator.start()
            // Each tap on search installs a fresh listener, replacing the previous one, so the
            // mode reflects tipoSearchView at the time of the tap.
            if (tipoSearchView == 1) {
                searchView!!.isIconifiedByDefault = true
                searchView!!.isFocusable = true
                searchView!!.isIconified = false
                searchView!!.requestFocusFromTouch()
                // Highlight mode: every item stays in the list, and only its searchDescr changes
                // to mark matches.
                searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    override fun onQueryTextChange(query: String?): Boolean {
                        val lista = filter(query!!, datosObjeto!!.items!!)
                        adapter!!.setFilter(lista)
                        adapter!!.notifyDataSetChanged()
                        return true
                    }

                    override fun onQueryTextSubmit(query: String?): Boolean {
                        return false
                    }

                    // Matches ignore case on both the raw contenido and titulo, but highlighting
                    // runs on the HTML-rendered contenido, so a hit only in the title or inside a
                    // tag gets no yellow span.
                    fun filter(query1: String, items: List<Item>): List<Item> {
                        val query = query1.toLowerCase()
                        var filteredcontent:String
                        var filteredTitle:String
                        val filterList = ArrayList<Item>()

                        for (item in items) {
                            filteredcontent = item.contenido?.toLowerCase() ?: ""
                            filteredTitle = item.titulo?.toLowerCase() ?: ""

                            // A query containing "(" or ")" never highlights and clears the search
                            // fields instead, even when the text does contain it.
                            if ((filteredcontent.contains(query) || filteredTitle.contains(query)) && !query.contains(")") && !query.contains("(")) {
                                // The builder and the matcher both work on Html.fromHtml of the
                                // same string, so match offsets line up with the builder's
                                // characters. Example: query "ley" on "<b>Ley</b> general" renders
                                // as "Ley general" and gets a span from 0 to 3.
                                val builder = SpannableStringBuilder(Html.fromHtml(item.contenido ?: ""))
                                // El texto buscado se resalta como literal, no como expresión regular
                                val pattern = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE)
                                val matcher = pattern.matcher(Html.fromHtml(item.contenido ?: ""))
                                while (matcher.find()) {
                                    val backgroundColorSpan = BackgroundColorSpan(Color.rgb(255, 255, 0))
                                    builder.setSpan(backgroundColorSpan, matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                                }
                                // Only searchDescr is set here; searchTitle keeps any value from
                                // before and is cleared only in the non-matching branch.
                                item.searchDescr = builder
                            } else {
                                // Clearing both fields removes stale highlights from an earlier
                                // query once the text no longer matches.
                                item.searchTitle = null
                                item.searchDescr = null
                            }
                            // Added whether or not it matched, so the highlight filter returns the
                            // same items in the same order as its input.
                            filterList.add(item)
                        }
                        return filterList
                    }
                })
            }
            else {
                searchView!!.isIconifiedByDefault = true
                searchView!!.isFocusable = true
                searchView!!.isIconified = false
                searchView!!.requestFocusFromTouch()
                // Filter mode: the list passed to the adapter holds only the items whose title or
                // content contains the query.
                searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    override fun onQueryTextChange(query: String?): Boolean {
                        val lista = filter(query!!, datosObjeto!!.items!!)
                        adapter!!.setFilter(lista)
                        return true
                    }

                    override fun onQueryTextSubmit(query: String?): Boolean {
                        return false
                    }

                    fun filter(query1: String, items: List<Item>): List<Item> {
                        val query = query1.toLowerCase()

                        var filteredcontent:String
                        var filteredTitle:String
                        val filterList = ArrayList<Item>()

                        for (item in items) {
                            filteredcontent = if (item.contenido != null)
                                item.contenido!!.toLowerCase()
                            else
                                ""
                            filteredTitle = if (item.titulo != null)
                                item.titulo!!.toLowerCase()
                            else
                                ""

                            // An empty query is contained in every string, so clearing the search
                            // box restores all items.
                            if (filteredcontent.contains(query) || filteredTitle.contains(query)) {
                                filterList.add(item)
                            }
                        }
                        return filterList
                    }
                })
            }
        } else if (item.itemId == R.id.compartir) {
            val moreInfo = "http://descargas.example/app.html"
            val textoprincipal = "Te invitamos a descargar nuestra aplicación Mi Consulta."
            var pantalla = ""
            if (intent.getStringExtra("pantalla") != null) {
                pantalla = intent.getStringExtra("pantalla")
            }
            // The shared text joins the fixed invitation, the "pantalla" extra and textoCompartir,
            // which tipoSearch built from every item's title and content.
            val sharingIntent = Intent(android.content.Intent.ACTION_SEND)
            sharingIntent.type = "text/plain"
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "\n $textoprincipal \n $moreInfo \n \n" +
                    "\n$pantalla" + textoCompartir)
            startActivity(Intent.createChooser(sharingIntent, "Campartir"))

        } else if (item.itemId == R.id.contacto) {
            // The last argument is null here; the dialog shows fixed contact text and has no
            // per-screen content.
            CustomDialog.cutomAlert(this, "Información", "¿Tienes dudas o no encuentras la información que buscas?\n" +
                    "Llámanos al (55)-5555-0100 o 1-800-555-0100 (sin costo), extensiones 1001, 1002, 1003, 1004 y 1005," +
                    " para brindarte atención directa.", null)
        }
        // The superclass is still called after every branch, including items already handled
        // above.
        return super.onOptionsItemSelected(item)

    }


    /**
     * Appends every item's rendered title and content to textoCompartir, so it must run only once
     * per creation or the text repeats.
     */
    fun tipoSearch() {
        if (datosObjeto!!.items != null) {
            if (datosObjeto!!.items!!.isNotEmpty()) {
                for (item in datosObjeto!!.items!!) {
                    if (item.titulo != null) {
                        textoCompartir = textoCompartir + "\n" + Html.fromHtml(item.titulo)
                    }
                    if (item.contenido != null) {
                        textoCompartir = textoCompartir + "\n" + Html.fromHtml(item.contenido)
                    }

                    // tipo values 6 to 10 switch search to highlight mode and allow sharing when
                    // acciones lists "compartir". A null tipo throws here.
                    if (item.tipo!! > 5 && item.tipo!! < 11) {
                        tipoSearchView = 1
                        for (opcion in datosObjeto!!.pantalla!![0].acciones!!) {
                            if (opcion == "compartir") {
                                compartirIcono = 1
                            }
                        }
                    } else {
                        // Any item outside 6–10 resets compartirIcono to 0, even if onCreate set
                        // it from acciones. The final value therefore depends on the order of the
                        // items.
                        compartirIcono = 0
                    }
                }
            }
        }
    }


    var adapter: DetalleAdapter? = null

    var recyclador : RecyclerView? = null
    var pantallaMensaje: RelativeLayout? = null

    /**
     * The JSON has to be parsed before super.onCreate, because the theme chosen from
     * colorEncabezado must be set before the activity's views are created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        lateinit var intent: String
        // An empty extra counts as absent, so the companion value is used in both cases.
        if(getIntent().getStringExtra("datos") != null && getIntent().getStringExtra("datos").isNotEmpty()){
            intent = getIntent().getStringExtra("datos")
        }
        else
        {
            intent = getValue()
        }
        // Every later step reads pantalla[0]. A Datos object without a non-empty pantalla list
        // throws at the first !! access.
        datosObjeto = Gson().fromJson(intent, Datos::class.java)

        if (datosObjeto != null) {
            if (datosObjeto!!.pantalla!![0].colorEncabezado != null) {
                setTheme(TemasColores.getTemaColor(datosObjeto!!.pantalla!![0].colorEncabezado!!))
            } else {
                setTheme(R.style.tema2)
            }
        } else {
            setTheme(R.style.tema2)
        }
        super.onCreate(savedInstanceState)
        // Sin datos en el extra ni en el valor compartido no hay pantalla que mostrar.
        if (datosObjeto == null) {
            finish()
            return
        }

        // The icon-less activity_detalle2 layout is used only when pantalla[0].icono is null.
        // Icon, collapsing toolbar and icon background are looked up only for activity_detalle.
        icono = if (datosObjeto!!.pantalla!![0].icono != null) datosObjeto!!.pantalla!![0].icono else ""
        if (icono == "" && (datosObjeto == null || datosObjeto!!.pantalla!![0].icono == null)) {
            setContentView(R.layout.activity_detalle2)
        } else {
            setContentView(R.layout.activity_detalle)
            iconoImage = findViewById(R.id.iconMenu)
            collapsingToolbarLayout = findViewById(R.id.collapsingToolBarDetail)
            contenidoIconoRelativeLayout = findViewById(R.id.contenidoIcono)
            // A non-empty colorTheme preference is passed to Color.parseColor and overrides the
            // header color for the scrim, the icon background and the status bar.
            if (GlobalVariables.getPreferences(this@DetalleActivity,"colorTheme") != null && !GlobalVariables.getPreferences(this@DetalleActivity,"colorTheme").isNullOrEmpty()) {
                collapsingToolbarLayout!!.setContentScrimColor(Color.parseColor(GlobalVariables.getPreferences(this@DetalleActivity,"colorTheme")))
                contenidoIconoRelativeLayout!!.setBackgroundColor(Color.parseColor(GlobalVariables.getPreferences(this@DetalleActivity,"colorTheme")))
                window.statusBarColor = Color.parseColor(GlobalVariables.getPreferences(this@DetalleActivity,"colorTheme"))
            }

            // A stored image URL takes precedence over the bundled icon that TemasColores maps
            // from the icono name.
            if (GlobalVariables.getPreferences(this@DetalleActivity,"urlImage") != null && !GlobalVariables.getPreferences(this@DetalleActivity,"urlImage").isNullOrEmpty()) {
                Glide.with(this).load(GlobalVariables.getPreferences(this@DetalleActivity,"urlImage")).asBitmap().centerCrop().into(iconoImage)
            } else {
                iconoImage!!.setImageResource(TemasColores.getIcon(icono))
            }
            // The icon gets a translucent white tint whichever source filled it.
            iconoImage!!.imageTintList = ColorStateList.valueOf(Color.parseColor("#77ffffff"))

        }

        actionButton = findViewById(R.id.actionButton)
        if (GlobalVariables.getPreferences(this@DetalleActivity,"colorTheme") != null && !GlobalVariables.getPreferences(this@DetalleActivity,"colorTheme").isNullOrEmpty()) {
            actionButton!!.backgroundTintList = ColorStateList.valueOf(Color.parseColor(GlobalVariables.getPreferences(this@DetalleActivity,"colorTheme")))
        } else if (datosObjeto!!.pantalla!![0].colorEncabezado != null) {
            // Without a colorTheme preference, colorEncabezado is taken to be stored without "#".
            // For example, "1A2B3C" becomes "#1A2B3C". Color.parseColor throws
            // IllegalArgumentException on any other format. Without either, the tint stays as is.
            actionButton!!.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#" + datosObjeto!!.pantalla!![0].colorEncabezado))
        }

        appL = findViewById(R.id.appLayout)
        if (GlobalVariables.getPreferences(this@DetalleActivity,"colorTheme") != null && !GlobalVariables.getPreferences(this@DetalleActivity,"colorTheme").isNullOrEmpty()) {
            appL!!.setBackgroundColor(Color.parseColor(GlobalVariables.getPreferences(this@DetalleActivity,"colorTheme")))
            window.statusBarColor = Color.parseColor(GlobalVariables.getPreferences(this@DetalleActivity,"colorTheme"))
        }

        // Landscape starts with the app bar collapsed to leave more room for the list; portrait
        // starts expanded.
        if (orientacion() == 1) {
            appL!!.setExpanded(false)
        } else {
            appL!!.setExpanded(true)
        }
        pantallaMensaje = findViewById(R.id.coneccionError)


        // Each recognised action string turns on its menu flag. Unknown strings are ignored, and
        // repeated strings only set the same flag again.
        if (datosObjeto!!.pantalla!![0].acciones != null && datosObjeto!!.pantalla!![0].acciones!!.isNotEmpty()) {
            for (opcion in datosObjeto!!.pantalla!![0].acciones!!) {
                when (opcion) {
                    "buscar" -> buscarIcono = 1
                    "compartir" -> compartirIcono = 1
                    "contacto" -> contactoIcono = 1
                }

            }
        }
        // Runs after the acciones loop, so its compartirIcono reset can override "compartir" from
        // acciones.
        tipoSearch()
        contenSearch = findViewById(R.id.contSearch)
        searchView = findViewById(R.id.searchView)

        var pantalla = ""
        if (getIntent().getStringExtra("pantalla") != null) {
            pantalla = getIntent().getStringExtra("pantalla")
        }
        title = pantalla
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        }
        // accion is handed to DatosViewModel.init below; a missing extra becomes "".
        accion = if (getIntent().getStringExtra("accion") != null) getIntent().getStringExtra("accion") else ""



        recyclador = findViewById(R.id.recycladorDetalle)
        recyclador?.setHasFixedSize(true)
        //para mejorar el rendimiento del recycle


        linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclador?.layoutManager = linearLayoutManager

        // The glossary button appears only when menuG has entries; a null or empty menuG keeps it
        // hidden.
        if (datosObjeto!!.menuG != null) {
            if (datosObjeto!!.menuG!!.size > 0) {
                actionButton!!.show()
                // Scrolling down (dy > 0) hides the button and scrolling up shows it again. The
                // visibility checks keep each call from repeating while the button is already in
                // that state.
                recyclador!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        if (dy > 0 && actionButton!!.visibility == View.VISIBLE) {
                            actionButton!!.hide()
                        } else if (dy < 0 && actionButton!!.visibility != View.VISIBLE) {
                            actionButton!!.show()
                        }
                    }
                })


                // Opens the glossary chooser from the current menuG, with "Glosario" passed as
                // both text arguments.
                actionButton!!.setOnClickListener {
                    CustomDialog.CustomSpinner(this@DetalleActivity, datosObjeto!!.menuG!!, "Glosario", "Glosario")

                }
            }
            else
            {
                actionButton!!.hide()
            }
        } else {
            actionButton!!.hide()
        }


        // init receives the error layout, so the ViewModel can show a connection message there.
        datos = ViewModelProviders.of(this).get(DatosViewModel::class.java)
        datos!!.init(accion, 0, "", this, pantallaMensaje!!)
        // Each emitted Datos replaces the adapter with a new one on the main dispatcher. The list
        // shows the ViewModel's items, while search still filters datosObjeto.items from the
        // intent.
        datos!!.getDatos()!!.observe(this, Observer { datos ->
            GlobalScope.async(UI)
            {
                // The header color comes from the emitted data, not from the JSON used for the
                // theme.
                val items = datos!!.items
                val colorHeader=datos.pantalla!![0].colorEncabezado
                adapter = DetalleAdapter(items, this@DetalleActivity, colorHeader)
                recyclador!!.adapter = adapter
                runLayoutAnimation(recyclador!!)
            }
        })
    }

    /**
     * Setting the controller and then notifying makes the rows animate in from the bottom on the
     * next layout pass. This is called after each new adapter is set.
     */
    private fun runLayoutAnimation(recyclerView: RecyclerView) {
        val controller = AnimationUtils.loadLayoutAnimation(recyclerView.context, R.anim.layout_animation_from_bottom)
        recyclerView.layoutAnimation = controller
        recyclerView.adapter!!.notifyDataSetChanged()
        recyclerView.scheduleLayoutAnimation()
    }

    // Remover focus del view
    fun hideKeyboard(fragment: Fragment) {
        // A fragment with no view, or one already detached from its activity, leaves the keyboard
        // as it is.
        val view = fragment.view
        if (view != null) {
            fragment.activity?.let { hideKeyboard(it, view) }
        }
    }

    // Oculta el teclado usando la vista con foco, o una vista nueva si no hay ninguna
    fun hideKeyboard(activity: Activity) {
        hideKeyboard(activity, activity.currentFocus ?: View(activity))
    }

    /**
     * Hiding uses the view's window token, so the view must be attached for the call to reach the
     * keyboard.
     */
    fun hideKeyboard(context: Context, view: View) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Every touch anywhere, including on the search field, first hides the keyboard if a view has
     * focus, and then the event is delivered as usual.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {

        if (currentFocus != null) {
            val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
        return super.dispatchTouchEvent(ev)
    }


}
