/*
 * Hosts the app's main screen. It picks a theme and layout from saved preferences before
 * inflation, fills a navigation drawer list from DatosViewModel, and loads a content fragment
 * chosen by the saved "pantalla" value. Preferences read through GlobalVariables are the shared
 * state: the drawer, the back button and the theme observer write "tema", "pantalla" and "titulo".
 * A theme change observed from TemaViewModel calls recreate(), so onCreate rebuilds the screen
 * from those values. It also keeps the login/logout label current, fetches news when the last
 * fetch is a day old, and hides the soft keyboard on any touch.
 */
package com.melsalia.lennkengroup.informa.activitys

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.melsalia.lennkengroup.informa.Fragment.Biblioteca
import com.melsalia.lennkengroup.informa.Fragment.MenuMosaicoFragment
import com.melsalia.lennkengroup.informa.R
import com.melsalia.lennkengroup.informa.adapters.MenuAdapter
import com.melsalia.lennkengroup.informa.modelos.Datos
import com.melsalia.lennkengroup.informa.modelos.Item
import com.melsalia.lennkengroup.informa.modelos.Tema
import com.melsalia.lennkengroup.informa.utils.Connection
import com.melsalia.lennkengroup.informa.utils.GlobalVariables
import com.melsalia.lennkengroup.informa.utils.PeticionesRest
import com.melsalia.lennkengroup.informa.utils.TemasColores
import com.melsalia.lennkengroup.informa.viewModels.DatosViewModel
import com.melsalia.lennkengroup.informa.viewModels.TemaViewModel
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout

class Menu : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {
    /**
     * Starts as "Inicio" and is replaced by the saved "tema" later in onCreate. The theme observer
     * compares incoming theme names against this value and does nothing while it is null.
     */
    private var temaActual: String? ="Inicio"

    private lateinit var datos: DatosViewModel

    var recycladorMenu: RecyclerView? = null
    var layoutmanagerMenu: RecyclerView.LayoutManager? = null
    var palabrasList: List<String>? = ArrayList()
    var collapsingToolbar: CollapsingToolbarLayout? = null
    var appL: AppBarLayout? = null
    var contenSearch: RelativeLayout? = null
    var toolbar: Toolbar? = null
    var relativeLayoutContainerHeader: RelativeLayout? = null
    var imagenMenu: ImageView?=null
    var loginSession: RelativeLayout? = null
    var navigationView: NavigationView? = null
    var sesion: TextView? = null
    private lateinit var temas: TemaViewModel


    /**
     * Returns 1 in landscape and 0 in any other orientation. Callers collapse the app bar on 1 and
     * expand it on 0.
     */
    fun orientacion(): Int {
        var tipoLayout = 0
        val orientation = resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            tipoLayout = 1
        }
        return tipoLayout
    }

    //Comparar la diferencia de tiempo entre descargas de novedades.
    fun novedades() {
        // The stored "unix" value is treated as epoch seconds. The difference is divided down to
        // whole days with integer division. For example, a gap of 86400 seconds gives 1 and
        // triggers a fetch, while 86399 gives 0 and does not.
        val con = System.currentTimeMillis() / 1000
        // With no stored timestamp, news is always fetched.
        if (GlobalVariables.getPreferences(this, "unix") == null) {
            PeticionesRest.getNovedadesRest(this)
        } else {
            if ((con - GlobalVariables.getPreferences(this, "unix")!!.toLong()) / 60 / 60 / 24 >= 1) {
                PeticionesRest.getNovedadesRest(this)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the token on every resume, so the label reflects a token saved or removed while
        // another screen, such as Login, was on top.
        if (GlobalVariables.getPreferences(this, "token") != null) {
            sesion!!.text = "Cerrar sesión"
        } else {
            sesion!!.text = "Iniciar sesión"
        }
        if (orientacion() == 1) {
            appL!!.setExpanded(false)
        } else {
            appL!!.setExpanded(true)
        }
    }


    @SuppressLint("RestrictedApi", "ResourceType")
    override fun onCreate(savedInstanceState: Bundle?) {
        //region DeterminarTema

        if (GlobalVariables.getPreferences(this,"tema")!=null){
            // The theme must be applied before super.onCreate and setContentView, or the inflated
            // views keep the default style.
            setTheme(TemasColores.getTema(this))
        }else{
            setTheme(R.style.temaMenu)
        }
        super.onCreate(savedInstanceState)
        // The home ("ic_house") and "mnu_biblvirt_ico" themes use activity_menu2, and so does
        // having no saved theme. Any other theme uses activity_menu, which has a collapsing
        // toolbar.
        if (GlobalVariables.getPreferences(this, "tema") != null && (GlobalVariables.getPreferences(this, "tema") == "ic_house" || GlobalVariables.getPreferences(this, "tema") == "mnu_biblvirt_ico")) {
            setContentView(R.layout.activity_menu2)
        } else if (GlobalVariables.getPreferences(this, "tema") == null) {
            setContentView(R.layout.activity_menu2)
        } else {
            setContentView(R.layout.activity_menu)
            collapsingToolbar = findViewById(R.id.collapsingToolbarBarMenu)
            relativeLayoutContainerHeader = findViewById(R.id.contenidoIcono)
            toolbar = findViewById(R.id.toolbar)
            setSupportActionBar(toolbar)
            // "colorTheme" must be a string that Color.parseColor accepts, such as "#RRGGBB".
            // Otherwise it throws IllegalArgumentException. The same colour tints the toolbar
            // scrim, the header and the status bar.
            if (GlobalVariables.getPreferences(this, "colorTheme")!=null &&!GlobalVariables.getPreferences(this, "colorTheme")!!.isEmpty()) {
                collapsingToolbar!!.setContentScrimColor(Color.parseColor(GlobalVariables.getPreferences(this, "colorTheme")))
                relativeLayoutContainerHeader!!.setBackgroundColor(Color.parseColor(GlobalVariables.getPreferences(this, "colorTheme")))
                window.statusBarColor=Color.parseColor(GlobalVariables.getPreferences(this, "colorTheme"))

            }
        }

        //endregion

        //region IniciarVariables

        appL = findViewById(R.id.appLayout)
        // Only the activity_menu branch binds the toolbar earlier. This binds it for
        // activity_menu2, so setSupportActionBar runs once in either layout.
        if (toolbar==null) {
            toolbar = findViewById(R.id.toolbar)
            setSupportActionBar(toolbar)
        }

        // Landscape starts with the app bar collapsed, leaving more room for content. onResume
        // repeats this check.
        if (orientacion() == 1) {
            appL!!.setExpanded(false)
        } else {
            appL!!.setExpanded(true)
        }

        loginSession = findViewById(R.id.raro)
        imagenMenu = findViewById<ImageView>(R.id.iconMenu)
        navigationView = findViewById(R.id.nav_view)
        navigationView!!.setNavigationItemSelectedListener(this)

        //endregion



        //region LlenarMenu

        recycladorMenu = findViewById(R.id.recyclerMenuDrawer)
        recycladorMenu!!.setHasFixedSize(true)
        layoutmanagerMenu = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recycladorMenu!!.setLayoutManager(layoutmanagerMenu)
        contenSearch = findViewById(R.id.contSearch)
        // This RelativeLayout is created only to be handed to datos.init and is never added to the
        // view hierarchy here.
        val relativeLayout = RelativeLayout(this)
        datos = ViewModelProviders.of(this).get(DatosViewModel::class.java)
        datos.init("menu", 0, "", this, relativeLayout)
        datos.getDatos()!!.observe(this, object : Observer<Datos> {
            override fun onChanged(datos: Datos?) {
                if (datos != null) {
                    if (datos.items != null) {
                        // When the data enables login, "true" is stored and the session row is
                        // shown. Otherwise, an earlier stored "true" keeps the row visible, so
                        // login stays available once it has been enabled. Only without that flag
                        // is "false" stored and the row hidden.
                        if (datos.loginEnabled!=null && datos.loginEnabled!!){
                            GlobalVariables.setPreferences(this@Menu,"login","true")
                            loginSession!!.visibility=View.VISIBLE
                        }else{
                            if (GlobalVariables.getPreferences(this@Menu,"login")=="true"){
                                loginSession!!.visibility=View.VISIBLE
                            }else{
                                GlobalVariables.setPreferences(this@Menu,"login","false")
                                loginSession!!.visibility=View.GONE
                            }

                        }

                        // The cast does not copy anything, so the home entry is inserted into the
                        // list held by the Datos object itself.
                        var listaItems: MutableList<Item> = datos.items as MutableList<Item>
                        // This synthetic home entry uses id "0", icon "ic_house" and screen
                        // "menu". These match the values onBackPressed restores when returning
                        // home.
                        var inicio = Item()
                        inicio.id = "0"
                        inicio.titulo = "Inicio"
                        inicio.contenido = ""
                        inicio.imagen = "ic_house"
                        inicio.fecha = ""
                        inicio.urlImagen = ""
                        inicio.urlVideo = ""
                        inicio.accion = "menu"
                        inicio.tipo = 0
                        inicio.idPantalla = "menu"
                        listaItems.add(0, inicio)
                        val adapter = MenuAdapter(listaItems, this@Menu, "")
                        recycladorMenu!!.setAdapter(adapter)
                    }
                }
            }
        })

        //endregion

        //region LLenarMenu

        findViewById<FloatingActionButton>(R.id.fab).visibility = View.GONE
        findViewById<FloatingActionButton>(R.id.fab).setOnClickListener { }
        // The toggle links the drawer to the toolbar's navigation icon. syncState makes the icon
        // match the drawer's current open or closed state.
        val toggle = ActionBarDrawerToggle(
                this,
                findViewById<DrawerLayout>(R.id.drawer_layout),
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        )
        findViewById<DrawerLayout>(R.id.drawer_layout).addDrawerListener(toggle)
        toggle.syncState()
        findViewById<NavigationView>(R.id.nav_view).setNavigationItemSelectedListener(this)

        //endregion

        //region Temas
        temas = ViewModelProviders.of(this).get(TemaViewModel::class.java)
        temas.init()
        // When an emitted theme name differs from temaActual, it is saved as "tema" and the
        // activity is recreated, so onCreate re-reads the theme, layout, header and fragment.
        // After the restart, temaActual equals the saved name, so the same theme does not trigger
        // recreate again. A null Tema would throw at temas!!.
        temas.getTema()!!.observe(this, object : Observer<Tema> {
            override fun onChanged(temas: Tema?) {
                if (temaActual != null) {
                    if (temaActual != temas!!.nombre) {
                        GlobalVariables.setPreferences(this@Menu, "tema", temas!!.nombre!!)
                        recreate()
                    }
                }
            }
        })

        //endregion

        //region CambioTema
        if (GlobalVariables.getPreferences(this, "tema") != null) {
            // With no saved "tema", temaActual keeps "Inicio" and the header icon and title are
            // left as the layout defines them.
            temaActual = GlobalVariables.getPreferences(this, "tema")
            // The header image comes from the remote "urlImage" through Glide when that value is
            // set, and from TemasColores otherwise. Both are then tinted semi-transparent white.
            if (!GlobalVariables.getPreferences(this, "urlImage").isNullOrEmpty()){
                Glide.with(this).load(GlobalVariables.getPreferences(this, "urlImage")).asBitmap().centerCrop().into(imagenMenu)
            }else{
                imagenMenu!!.setImageResource(TemasColores.getIcono(this))
            }
            imagenMenu!!.setImageTintList(
                ColorStateList.valueOf(
                    Color.parseColor(
                        "#55ffffff"
                    )
                )
            )
            // May set a null title if "titulo" was never saved.
            this.title = GlobalVariables.getPreferences(this, "titulo")
        }

        // endregion

        //region Traer fragments

        var fragment: Fragment = MenuMosaicoFragment()
        // Only "m6" selects Biblioteca; every other value selects MenuMosaicoFragment. For
        // example, an empty "pantalla" (saved by a drawer item with an empty condensed title)
        // loads MenuMosaicoFragment with argument "menu".
        if (GlobalVariables.getPreferences(this, "pantalla") != null && GlobalVariables.getPreferences(this, "pantalla") == "m6") {
            fragment = Biblioteca()
        }
        val args = Bundle()
        if (GlobalVariables.getPreferences(this, "pantalla") != null && GlobalVariables.getPreferences(this, "pantalla") != "") {
            args.putString("pantalla", GlobalVariables.getPreferences(this, "pantalla"))
        } else {
            args.putString("pantalla", "menu")
        }
        fragment.setArguments(args)
        val fm = supportFragmentManager
        val fragmentTransaction = fm.beginTransaction()
        fragmentTransaction.replace(R.id.fragment_container, fragment)
        // replace puts a fresh fragment into the container on each onCreate, including after
        // recreate().
        fragmentTransaction.commit()

        //endregion

        //region LogOut
        sesion = findViewById(R.id.sesion)
        // Only the logged-in text is set here. onResume runs after onCreate and sets the label for
        // both cases.
        if (GlobalVariables.getPreferences(this, "token") != null) {
            sesion!!.text = "Cerrar session"
        }

        // With a token and a connection, this requests logout and switches the label to "Iniciar
        // sesión". With a token but no connection, nothing changes. Without a token, it opens
        // Login.
        sesion!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (GlobalVariables.getPreferences(this@Menu, "token") != null) {
                    sesion!!.text = "Cerrar session"
                }
                if (GlobalVariables.getPreferences(this@Menu, "token") != null) {
                    if (Connection.isConnected(this@Menu)) {
                        PeticionesRest.setLogOut(this@Menu)
                        sesion!!.text = "Iniciar sesión"
                    }
                } else {
                    startActivity(Intent(this@Menu, Login::class.java))
                }
            }
        })

        //endregion

        novedades()


    }

    //region Traer menu fragment

    override fun onBackPressed() {
        // Back first closes an open drawer. On any theme other than home, it resets "tema",
        // "pantalla" and "titulo" to the home values and notifies TemasColores instead of leaving.
        // Only on the home theme does the default back behaviour run.
        if (findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START))
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        else {
            var temaActivo: String? = GlobalVariables.getPreferences(this, "tema")
            if (temaActivo != "ic_house") {
                GlobalVariables.setPreferences(this, "tema", "ic_house")
                GlobalVariables.setPreferences(this, "pantalla", "menu")
                GlobalVariables.setPreferences(this, "titulo", "Inicio")
                TemasColores.setTemas("ic_house")
            } else {
                super.onBackPressed()
            }
        }

    }

    //endregion
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // No item is handled here; every selection goes to the default handling.
        return super.onOptionsItemSelected(item)
    }

    /**
     * The item's condensed title names the target screen and is saved as "pantalla". For the eight
     * listed ids, the full title is passed to TemasColores.setTemas. Any other id only saves
     * "pantalla" and closes the drawer. Returning true marks the item as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        hideKeyboard(this)
        var titulo: String = item.title.toString()
        val connid = item.titleCondensed as String
        // Both branches save the same value: connid itself, or an empty string when it is empty.
        if (connid != "") {
            GlobalVariables.setPreferences(this, "pantalla", connid)
        } else {
            GlobalVariables.setPreferences(this, "pantalla", "")
        }
        when (item.itemId) {
            R.id.menu -> {
                TemasColores.setTemas(titulo)
            }
            R.id.queson -> {
                TemasColores.setTemas(titulo)
            }
            R.id.quees -> {
                TemasColores.setTemas(titulo)
            }
            R.id.cualeson -> {
                TemasColores.setTemas(titulo)
            }
            R.id.biblioteca -> {
                TemasColores.setTemas(titulo)
            }
            R.id.avisp -> {
                TemasColores.setTemas(titulo)
            }
            R.id.preguntas -> {
                TemasColores.setTemas(titulo)
            }
            R.id.glosario -> {
                TemasColores.setTemas(titulo)
            }
        }
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        return true
    }
    /**
     * Does nothing when the fragment has no view or is not attached to an activity.
     */
    fun hideKeyboard(fragment: Fragment) {
        val view = fragment.view
        if (view != null) {
            val activity = fragment.activity
            if (activity != null) {
                hideKeyboard(activity, view)
            }
        }
    }
    fun hideKeyboard(activity: Activity) {
        val imm = (activity
            .getSystemService(Activity.INPUT_METHOD_SERVICE)) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        var view = activity.currentFocus
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = View(activity)
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0)
    }
    /**
     * Uses the given view's window token, so the view must be attached for the keyboard to be
     * dismissed.
     */
    fun hideKeyboard(activity: Context, view: View) {
        val imm = (activity
            .getSystemService(Activity.INPUT_METHOD_SERVICE)) as InputMethodManager
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0)
    }

    /**
     * Any touch anywhere hides the keyboard when some view has focus. The event is still passed to
     * super, so taps and scrolls reach their views as usual.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val v = getCurrentFocus()

        if (v != null) {
            val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0)
        }

        return super.dispatchTouchEvent(ev)
    }
}
