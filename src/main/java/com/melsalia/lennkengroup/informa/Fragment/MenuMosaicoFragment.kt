/*
 * Shows one screen's items in a RecyclerView, as a two-column grid when the "pantalla" argument is
 * "menu" and as a vertical list otherwise. onCreateView inflates the layout and also takes the
 * search panel, search field, back icon and floating button from the host activity.
 * onActivityCreated runs after it: it hands pantalla and the error view to DatosViewModel and
 * observes its Datos. Each emission builds a DetalleAdapter and sets up the floating glossary
 * button, then sets the search, share and contact flags on the main thread and invalidates the
 * options menu. onPrepareOptionsMenu reads those flags, and onOptionsItemSelected uses datosObjeto
 * and textoCompartir to search, share or show contact details.
 */
package com.melsalia.lennkengroup.informa.Fragment

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.BackgroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SearchView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsalia.lennkengroup.informa.R
import com.melsalia.lennkengroup.informa.adapters.DetalleAdapter
import com.melsalia.lennkengroup.informa.modelos.Datos
import com.melsalia.lennkengroup.informa.modelos.Item
import com.melsalia.lennkengroup.informa.utils.CustomDialog
import com.melsalia.lennkengroup.informa.viewModels.DatosViewModel
import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.util.regex.Pattern

import kotlinx.coroutines.Dispatchers.Main as UI
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/**
 * Same key strings as the companion's private copies, so arguments written by newInstance are
 * found by onCreate whichever pair the name resolves to.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [MenuMosaicoFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class MenuMosaicoFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Screen id from the "pantalla" argument; it picks grid or list in onCreateView and is passed
     * to DatosViewModel.init. newInstance does not set it, so it stays null unless the caller adds
     * that key.
     */
    private var pantalla: String?=null
    private var listener: OnFragmentInteractionListener? = null
    var layoutmanayer: RecyclerView.LayoutManager?= null
    var adapter: DetalleAdapter? = null
    private var datos: DatosViewModel? = null
    var datosObjeto:Datos?=null
    var searchView: SearchView?=null
    var contenSearch:RelativeLayout?=null
    var pantallaMensaje:RelativeLayout?=null
    var backIcon:ImageView?=null
    var recyclador: RecyclerView?=null
    var actionButton: FloatingActionButton?=null
    /**
     * Flags read by onPrepareOptionsMenu: 1 keeps the search, share or contact entry and 0 hides
     * it. They start at 0, so those entries stay hidden until the observer sets them and
     * invalidates the menu.
     */
    var buscarIcono:Int = 0
    var compartirIcono:Int = 0
    var contactoIcono:Int = 0
    var glosario:Int = 0
    /**
     * 1 selects the highlighting search in onOptionsItemSelected, which keeps all items; any other
     * value selects the filtering search. tipoSearch sets it to 1 and nothing here sets it back.
     */
    var tipoSearchView:Int = 0
    /**
     * Plain text of every title and content, built by tipoSearch, which only appends to it; the
     * share action sends it after a fixed invitation.
     */
    var textoCompartir:String = ""

    /**
     * Walks datosObjeto's items in order and adds each title and content to textoCompartir on its
     * own line, as text rendered from HTML. Any item whose tipo is 7 to 10 sets tipoSearchView to
     * 1, but compartirIcono is rewritten for every item, so the last item decides it. For example,
     * tipos [8, 3] give tipoSearchView 1 and compartirIcono 0, while on screen m7 the appended
     * type-10 item makes it 1. Every item needs a non-null tipo.
     */
    fun tipoSearch(){
        for (ittem in datosObjeto!!.items!!){
            if(ittem.titulo!=null){
                textoCompartir += "\n"+ Html.fromHtml(ittem.titulo)
            }
            if(ittem.contenido!=null){
                textoCompartir += "\n"+  Html.fromHtml(ittem.contenido)
            }
            if(ittem.tipo!! > 6 && ittem.tipo!! < 11 ){
                tipoSearchView = 1
                compartirIcono = 1
            }else{
                compartirIcono  = 0
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
            pantalla = it.getString("pantalla")

        }
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    /**
     * Entries are only hidden here, never shown. invalidateOptionsMenu makes the menu be created
     * again from menu_opciones, so an entry whose flag has become 1 reappears. action_settings is
     * hidden on every pass.
     */
    override fun onPrepareOptionsMenu(menu: Menu?) {
        menu!!.findItem(R.id.action_settings).setVisible(false)
        if(compartirIcono==0){
            menu!!.findItem(R.id.compartir).setVisible(false)
        }
        if(buscarIcono==0){
            menu!!.findItem(R.id.search_palabras).setVisible(false)
        }
       if(contactoIcono==0){
            menu!!.findItem(R.id.contacto).setVisible(false)
       }
        super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The up button closes the search panel if it is open and hides the keyboard. Like every
        // other branch, it then still falls through to the superclass call at the end.
        if (item!!.itemId==android.R.id.home){
            if(contenSearch!!.visibility==View.VISIBLE) {
                contenSearch!!.visibility = View.INVISIBLE
                hideKeyboard()
            }
        }else if (item!!.itemId == R.id.search_palabras) {
            // Shows the panel and slides it in from the right: translationX goes from the panel's
            // width to 0 over 500 ms.
            contenSearch!!.visibility = View.VISIBLE
            val animator = ObjectAnimator.ofPropertyValuesHolder(contenSearch, PropertyValuesHolder.ofFloat(
                    View.TRANSLATION_X, contenSearch!!.width.toFloat(), 0f))
            //you can adjust the speed here
            animator.duration = 500
            animator.start()

            // A new query listener replaces the previous one each time the search entry is chosen;
            // tipoSearchView, as set by tipoSearch, picks which kind.
            if(tipoSearchView==1){
                searchView!!.setIconifiedByDefault(true)
                searchView!!.setFocusable(true)
                searchView!!.setIconified(false)
                searchView!!.requestFocusFromTouch()
                searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String?): Boolean {
                        return false
                    }

                    override fun onQueryTextChange(newText: String?): Boolean {
                        // filter changes the items in place, so the list handed to setFilter holds
                        // the same objects, and notifyDataSetChanged redraws every row.
                        var filteredModelList = filter(datosObjeto!!.items!!, newText!!)
                        adapter!!.setFilter(filteredModelList)
                        adapter!!.notifyDataSetChanged()
                        return true
                    }

                    // Keeps every item; matching ones get their content highlighted
                    private fun filter(models: List<Item>, query: String): List<Item> {
                        var query = query
                        query = query.toLowerCase()
                        var contenidoAux: String

                        var titulo: String
                        val filteredModelList = models.map{
                            if (it.contenido != null) {
                                contenidoAux = it.contenido!!.toLowerCase()

                            } else {
                                contenidoAux = ""

                            }
                            if (it.titulo != null) {
                                titulo  = it.titulo!!.toLowerCase()
                            } else {
                                titulo = ""
                            }
                            // Matching tests the lower-cased raw strings, HTML tags included, on
                            // title or content, but the highlighting below runs only over the
                            // rendered content. Example: query "agua" with contenido "<b>Agua</b>
                            // potable" renders to "Agua potable" and gets a yellow background on
                            // 0..4. A match only in the title sets searchDescr with no highlight.
                            if (contenidoAux.contains(query) || titulo.contains(query)) {
                                val sbBuilder = SpannableStringBuilder()
                                val first = Html.fromHtml(it.contenido ?: "")
                                sbBuilder!!.append(first)

                                // The query is quoted so characters such as "." or "(" match
                                // literally. The offsets line up with sbBuilder because the
                                // matcher runs on the same rendered text that was appended.
                                val pattern = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE)
                                val match = pattern.matcher(Html.fromHtml(it.contenido ?: ""))
                                while (match.find()) {
                                    val color = Color.rgb(255, 255, 0)
                                    sbBuilder!!.setSpan(BackgroundColorSpan(color),
                                            match.start(),
                                            match.end(),
                                            Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                                }


                                it.searchDescr = sbBuilder
                            } else {
                                // Non-matching items lose any highlight left from an earlier
                                // query.
                                it.searchTitle = null
                                it.searchDescr = null
                            }
                            it
                        }
                        return filteredModelList
                    }
                })
            }else {
                searchView!!.setIconifiedByDefault(true)
                searchView!!.setFocusable(true)
                searchView!!.setIconified(false)
                searchView!!.requestFocusFromTouch()
                searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String?): Boolean {
                        return false
                    }

                    override fun onQueryTextChange(newText: String?): Boolean {
                        var filteredModelList = filter(datosObjeto!!.items!!, newText!!)
                        adapter!!.setFilter(filteredModelList)
                        return true
                    }

                    // Keeps only items whose lower-cased content or title contains the query, HTML
                    // tags included; a null field counts as empty. Example: "Pago" becomes "pago",
                    // so a title "Pagos en línea" is kept and an item with null content and title
                    // "Trámites" is dropped. An empty query keeps every item, since any string
                    // contains "".
                    private fun filter(models: List<Item>, query: String): List<Item> {
                        var query = query
                        query = query.toLowerCase()
                        var contenidoAux: String

                        var titulo:String
                        val filteredModelList = models.mapNotNull {
                            if (it.contenido != null) {
                                contenidoAux = it.contenido!!.toLowerCase()

                            } else {
                                contenidoAux = ""

                            }
                            if (it.titulo != null) {
                                titulo = it.titulo!!.toLowerCase()
                            }else{
                                titulo = ""
                            }
                            if (contenidoAux.contains(query) || titulo!!.contains(query)) {
                                it

                            } else {


                                null
                            }

                        }

                        return filteredModelList
                    }
                })
            }
        }else  if(item!!.itemId == R.id.compartir){
            // Shares plain text through the system chooser: a fixed invitation with a download
            // link, then textoCompartir.
            var myIntent = android.content.Intent(android.content.Intent.ACTION_SEND)
            myIntent.setType("text/plain")

            myIntent.putExtra(android.content.Intent.EXTRA_TEXT, "\n Te invitamos a descargar nuestra aplicación Guía Ciudadana. \nhttp://descargas.example/Content/informa.html \n \n"+textoCompartir)
            startActivity(Intent.createChooser(myIntent, "Campartir"))
        }else if(item!!.itemId  == R.id.contacto){
            // Shows a fixed contact message through CustomDialog.cutomAlert, with the host
            // activity as context.
            CustomDialog.cutomAlert(activity!!,"Información","¿Tienes dudas o no encuentras la información que buscas?\n" +
                    "Llámanos al (55)-5555-0100 o 1-800-555-0199 (sin costo), extensiones 1242, 1123, 1127, 1128 y 1129, para brindarte atención directa.",null)
        }
        // Every branch ends here, so the result is whatever the superclass returns, even for
        // entries handled above.
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        // Only inflates; onPrepareOptionsMenu decides afterwards which entries stay visible.
        inflater!!.inflate(R.menu.menu_opciones, menu); // inflate menu
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model is scoped to this fragment. pantallaMensaje must already be set, which
        // holds because onCreateView runs before onActivityCreated.
        datos = ViewModelProviders.of(this).get(DatosViewModel::class.java)
        datos!!.init(pantalla,0,"",activity,pantallaMensaje!!)
        // With the fragment as lifecycle owner, emissions arrive only while it is at least
        // started, and the observer is removed when it is destroyed.
        datos!!.getDatos()!!.observe(this,  object:  Observer<Datos>{
            override fun onChanged(datosObj: Datos?) {
                // Emissions without items are ignored. Otherwise pantalla must hold at least one
                // entry, whose id, colorEncabezado, acciones and tipoMenu drive the rest.
                if(datosObj!!.items!=null) {
                    if (datosObj.pantalla!![0].id == "m7") {
                        // Screen m7 gets an extra empty item of type 10 at the end
                        var itemL = arrayListOf<Item>()
                        itemL!!.addAll(datosObj.items!!)
                        var item = Item()
                        item.id = "100000"
                        item.idPantalla = "m7"
                        item.tipo = 10
                        item.accion = ""
                        item.titulo = ""
                        item.contenido = ""
                        // Index items.size appends after the received items. datosObjeto is the
                        // emitted object itself, so setting items also replaces the list on that
                        // shared object.
                        itemL!!.add(datosObj!!.items!!.size, item)
                        datosObjeto = datosObj!!
                        datosObjeto!!.items = itemL
                    } else {
                        datosObjeto = datosObj!!
                    }

                    // A new adapter is built on every emission from datosObjeto's items and the
                    // first screen entry's header colour.
                    adapter = DetalleAdapter(datosObjeto!!.items, activity,datosObj!!.pantalla!![0].colorEncabezado)
                    recyclador?.adapter = adapter

                    // The floating button appears only when menuG has entries. colorEncabezado is
                    // used without "#", so "1A73E8" becomes #1A73E8; a value Color.parseColor
                    // cannot read throws.
                    if(datosObjeto!!.menuG!=null &&! datosObjeto!!.menuG!!.isEmpty()){
                        actionButton!!.backgroundTintList =  ColorStateList.valueOf(Color.parseColor("#"+datosObjeto!!.pantalla!![0].colorEncabezado));
                        actionButton!!.show()
                        // Scrolling down (dy > 0) hides the button and scrolling up shows it; a dy
                        // of 0 leaves it as it is.
                        recyclador!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                if(dy>0){
                                    if (actionButton!!.visibility == View.VISIBLE) {
                                        actionButton!!.hide()
                                    }
                                }else if(dy<0){
                                    if (actionButton!!.visibility != View.VISIBLE) {
                                        actionButton!!.show()
                                    }

                                }


                            }
                        })
                        actionButton!!.setOnClickListener(object :View.OnClickListener{
                            override fun onClick(v: View?) {
                                // Opens the glossary spinner dialog with menuG's entries.
                                CustomDialog.CustomSpinner(activity!!,datosObjeto!!.menuG!!,"Glosario","Gloasario")
                            }
                        })
                    }else{
                        actionButton!!.hide()
                    }
                    // Runs on the main thread after onChanged returns. It turns each known action
                    // into a flag, then calls tipoSearch, whose last item overrides
                    // compartirIcono. For example, acciones ["compartir", "buscar"] with a last
                    // item of tipo 3 leave share hidden and search shown. Only then is the menu
                    // invalidated, so onPrepareOptionsMenu sees the new flags.
                    GlobalScope.async(UI) {
                        for (acciones in datosObjeto!!.pantalla!![0].acciones!!){
                            if(acciones=="compartir"){
                                compartirIcono = 1
                            }else if(acciones=="buscar"){
                                buscarIcono =1
                            }else if(acciones=="contacto"){
                                contactoIcono = 1
                            }
                        }
                        tipoSearch()
                        activity!!.invalidateOptionsMenu()
                    }
                    // Screens whose tipoMenu is "menu" skip the fall-down animation.
                    if(datosObj.pantalla!![0].tipoMenu != "menu"){
                        runLayoutAnimation(recyclador!!)
                    }
                }
            }
        })
    }
    /**
     * The adapter must already be set. notifyDataSetChanged forces a full re-layout so that
     * scheduleLayoutAnimation plays the fall-down animation on the rows.
     */
    private fun runLayoutAnimation(recyclerView: RecyclerView){
        val context = recyclerView.context
        val controller = AnimationUtils.loadLayoutAnimation(context,R.anim.layout_animation_fall_down)
        recyclerView.layoutAnimation = controller
        recyclerView.adapter!!.notifyDataSetChanged()
        recyclerView.scheduleLayoutAnimation()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_menu_mosaico, container, false)
        pantallaMensaje = view.findViewById(R.id.coneccionError)
        // These views belong to the host activity's layout, not this fragment's. If backSearch is
        // missing, the !! below throws.
        contenSearch = (activity!!).findViewById(R.id.contSearch)
        searchView = (activity!!).findViewById(R.id.searchView)
        backIcon = (activity!!).findViewById(R.id.backSearch)
        backIcon!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if(contenSearch!!.visibility==View.VISIBLE) {
                    contenSearch!!.visibility = View.INVISIBLE
                    this@MenuMosaicoFragment.hideKeyboard()
                }
            }
        })
        actionButton = (activity!!).findViewById(R.id.floating);

        // pantalla "menu" gives two columns; null or any other value gives a vertical list.
        layoutmanayer = if(pantalla!=null && pantalla == "menu"){
            GridLayoutManager(context, 2)
        }else{
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        }
        // Grid and list use different RecyclerViews of the same layout; the grid's bottom-up
        // animation is set once here.
        if(pantalla!=null && pantalla =="menu") {
            recyclador = view.findViewById(R.id.recycladorMenuGrid)
            val context = this.context
            val controller = AnimationUtils.loadLayoutAnimation(context,R.anim.grid_layout_animation_from_bottom)
            recyclador!!.layoutAnimation = controller
        }else {
            recyclador = view.findViewById(R.id.recycladorMenu)
        }
        recyclador!!.setHasFixedSize(true)
        recyclador!!.layoutManager = layoutmanayer

        return view
    }
    fun onButtonPressed(uri: Uri) {
        // Does nothing when the host does not implement OnFragmentInteractionListener, since
        // listener then stays null.
        listener?.onFragmentInteraction(uri)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Dropped on detach so the fragment keeps no reference to the activity.
        listener = null
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    companion object {
        private val ARG_PARAM1 = "param1"
        private val ARG_PARAM2 = "param2"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment MenuMosaicoFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String): MenuMosaicoFragment {
            // Stores only param1 and param2; the caller has to add the "pantalla" key read in
            // onCreate.
            val fragment = MenuMosaicoFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }
    fun Fragment.hideKeyboard() {
        // Uses this fragment's root view for the window token; does nothing before the view exists
        // or once detached.
        view?.let { activity?.hideKeyboard(it) }
    }

    fun Activity.hideKeyboard() {
        // Falls back to a new View when nothing has focus. That view is not attached to a window,
        // so its token is null.
        hideKeyboard(currentFocus ?: View(this))
    }

    fun Context.hideKeyboard(view: View) {
        val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the soft keyboard of the window that owns the given view's token.
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
