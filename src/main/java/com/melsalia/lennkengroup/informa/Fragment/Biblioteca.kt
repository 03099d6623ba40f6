/*
 * Shows a searchable, filterable, paged list of library items (ListadoLibro) in a RecyclerView
 * nested inside a ScrollViewExt. Each query is a SearchBibliteca built from the search text in
 * queryP, the keywords in PalabraStatic.palabra and three category toggles, handed to
 * BibliotecaViewModel through init, after which the fragment removes the activity's old observers
 * and observes getLibros again. A fresh query clears listaLibros and rebuilds the adapter in
 * adminRecycler, while reaching the bottom of the scroll view calls peticionesDown, which pages
 * from the last item's libroID and appends through adminRecycler2. onCreateView must bind the
 * views before onActivityCreated runs, since that passes pantallaMensaje with !!.
 */
package com.melsalia.lennkengroup.informa.Fragment

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SearchView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsalia.lennkengroup.informa.R
import com.melsalia.lennkengroup.informa.activitys.PalabrasFiltradoActivity
import com.melsalia.lennkengroup.informa.adapters.BibliotecaAdapter
import com.melsalia.lennkengroup.informa.modelos.DataLibro
import com.melsalia.lennkengroup.informa.modelos.ListadoLibro
import com.melsalia.lennkengroup.informa.modelos.SearchBibliteca
import com.melsalia.lennkengroup.informa.utils.GlobalVariables
import com.melsalia.lennkengroup.informa.utils.PalabraStatic
import com.melsalia.lennkengroup.informa.utils.PeticionesRest
import com.melsalia.lennkengroup.informa.utils.ScrollViewExt
import com.melsalia.lennkengroup.informa.utils.ScrollViewListener
import com.melsalia.lennkengroup.informa.viewModels.BibliotecaViewModel

import kotlinx.coroutines.Dispatchers.Main as UI
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/**
 * Bundle keys under which newInstance stores its two strings and onCreate reads them back into
 * param1 and param2.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"


/**
 * A simple [Fragment] subclass.
 * Use the [Biblioteca.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class Biblioteca : Fragment(),ScrollViewListener {
	/**
	 * Called by the ScrollViewExt registered in onCreateView on every scroll change; the bottom
	 * check uses the view's own getScrollY rather than the x and y arguments.
	 */
	override fun onScrollChanged(scrollView: ScrollViewExt, x: Int, y: Int, oldx: Int, oldy: Int) {

		// We take the last child in the scrollview
		val view = scrollView.getChildAt(scrollView.childCount - 1)

		// Zero means the bottom edge of the last child lines up exactly with the bottom of the
		// visible area, which is when the next page is requested. Any other value, positive or
		// negative, loads nothing, and so does an empty list, which has no last book to page from.
		val diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));

		if (diff == 0 && listaLibros.size > 0) {
			// Loads the page that follows the last item in listaLibros and hands it to
			// adminRecycler2.
			peticionesDown();
		}
	}

	/**
	 * Plain accessors for the fragment's views and state; setting a field through them rewires no
	 * listener and refreshes nothing on screen.
	 */
	fun getRecyclador(): RecyclerView? {
		return recyclador
	}

	fun setRecyclador(recyclador: RecyclerView?) {
		this.recyclador = recyclador
	}

	fun getAdapter(): BibliotecaAdapter? {
		return adapter
	}

	fun setAdapter(adapter: BibliotecaAdapter?) {
		this.adapter = adapter
	}

	fun getLayautManager(): RecyclerView.LayoutManager? {
		return layautManager
	}

	fun setLayautManager(layautManager: RecyclerView.LayoutManager?) {
		this.layautManager = layautManager
	}

	fun getHeder(): LinearLayout? {
		return heder
	}

	fun setHeder(heder: LinearLayout?) {
		this.heder = heder
	}

	fun getResultados(): RelativeLayout? {
		return resultados
	}

	fun setResultados(resultados: RelativeLayout?) {
		this.resultados = resultados
	}

	fun getBuscarIcono(): Int {
		return buscarIcono
	}

	fun setBuscarIcono(buscarIcono: Int) {
		this.buscarIcono = buscarIcono
	}

	fun getSearchView(): SearchView? {
		return searchView
	}

	fun setSearchView(searchView: SearchView?) {
		this.searchView = searchView
	}

	fun getContenSearch(): RelativeLayout? {
		return contenSearch
	}

	fun setContenSearch(contenSearch: RelativeLayout?) {
		this.contenSearch = contenSearch
	}

	fun getBackIcon(): ImageView? {
		return backIcon
	}

	fun setBackIcon(backIcon: ImageView?) {
		this.backIcon = backIcon
	}

	fun getFilter(): ImageView? {
		return filter
	}

	fun setFilter(filter: ImageView?) {
		this.filter = filter
	}

	fun getImagenRecomendacion(): ImageView? {
		return imagenRecomendacion
	}

	fun setImagenRecomendacion(imagenRecomendacion: ImageView?) {
		this.imagenRecomendacion = imagenRecomendacion
	}

	fun getInformesImagen(): ImageView? {
		return informesImagen
	}

	fun setInformesImagen(informesImagen: ImageView?) {
		this.informesImagen = informesImagen
	}

	fun getImagenPublicaciones(): ImageView? {
		return imagenPublicaciones
	}

	fun setImagenPublicaciones(imagenPublicaciones: ImageView?) {
		this.imagenPublicaciones = imagenPublicaciones
	}

	fun getPublicaciones(): Int {
		return publicaciones
	}

	fun setPublicaciones(publicaciones: Int) {
		this.publicaciones = publicaciones
	}

	fun getRecomendaciones(): Int {
		return recomendaciones
	}

	fun setRecomendaciones(recomendaciones: Int) {
		this.recomendaciones = recomendaciones
	}

	fun getInformes(): Int {
		return informes
	}

	fun setInformes(informes: Int) {
		this.informes = informes
	}

	fun getBackRecomendacion(): ImageView? {
		return backRecomendacion
	}

	fun setBackRecomendacion(backRecomendacion: ImageView?) {
		this.backRecomendacion = backRecomendacion
	}

	fun getInformesBack(): ImageView? {
		return informesBack
	}

	fun setInformesBack(informesBack: ImageView?) {
		this.informesBack = informesBack
	}

	fun getPublicacionesBack(): ImageView? {
		return publicacionesBack
	}

	fun setPublicacionesBack(publicacionesBack: ImageView?) {
		this.publicacionesBack = publicacionesBack
	}

	fun getPantallaMensaje(): RelativeLayout? {
		return pantallaMensaje
	}

	fun setPantallaMensaje(pantallaMensaje: RelativeLayout?) {
		this.pantallaMensaje = pantallaMensaje
	}

	/**
	 * searchB holds the default, unfiltered criteria used at startup and when the search text is
	 * cleared; peticionServer and peticionesDown build their own SearchBibliteca instead.
	 */
	fun getSearchB(): SearchBibliteca {
		return searchB
	}

	fun setSearchB(searchB: SearchBibliteca) {
		this.searchB = searchB
	}

	fun getResultado(): TextView? {
		return resultado
	}

	fun setResultado(resultado: TextView?) {
		this.resultado = resultado
	}

	fun getBurbuja(): RelativeLayout? {
		return burbuja
	}

	fun setBurbuja(burbuja: RelativeLayout?) {
		this.burbuja = burbuja
	}

	fun getContadorB(): TextView? {
		return contadorB
	}

	fun setContadorB(contadorB: TextView?) {
		this.contadorB = contadorB
	}

	fun getQueryP(): String {
		return queryP
	}

	fun setQueryP(queryP: String) {
		this.queryP = queryP
	}

	/**
	 * onScrollChanged and peticionesDown rely on this list: paging continues from the libroID of
	 * its last element.
	 */
	fun getListaLibros(): MutableList<ListadoLibro> {
		return listaLibros
	}

	fun setListaLibros(listaLibros: MutableList<ListadoLibro>) {
		this.listaLibros = listaLibros
	}

	/**
	 * Hides three items from the options menu while this fragment is shown; each findItem result
	 * is used without a null check, so all three ids must be present in the menu.
	 */
	override fun onPrepareOptionsMenu(menu: Menu?) {
		val menuItem = menu!!.findItem(R.id.action_settings)
		menuItem.setVisible(false)
		val menuItem2 = menu.findItem(R.id.compartir)
		menuItem2.setVisible(false)
		val menuItem4 = menu.findItem(R.id.contacto)
		menuItem4.setVisible(false)
		super.onPrepareOptionsMenu(menu)
	}


	/**
	 * Home closes the search panel; search_palabras slides it in and wires the query listener.
	 * Both cases fall through to the superclass call.
	 */
	override fun onOptionsItemSelected(item: MenuItem?): Boolean {

		if (item!!.itemId == android.R.id.home) {
			if (contenSearch!!.visibility == View.VISIBLE) {
				contenSearch!!.visibility = View.INVISIBLE
			}

		} else if (item.itemId == R.id.search_palabras) {
			// The panel must be visible before the animation starts; TRANSLATION_X runs from the
			// panel's full width to 0 over 500 ms, sliding it in from the right.
			contenSearch!!.visibility = View.VISIBLE
			//Animations
			val yourObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(
					contenSearch,
					PropertyValuesHolder.ofFloat(
							View.TRANSLATION_X,
							contenSearch!!.width.toFloat(),
							0F
					)
			)
			yourObjectAnimator.duration = 500
			yourObjectAnimator.start()

			// Expands the SearchView and takes focus so typing can start at once.
			searchView!!.setIconifiedByDefault(true);
			searchView!!.setFocusable(true);
			searchView!!.setIconified(false);
			searchView!!.requestFocusFromTouch();

			// Setting a listener replaces the previous one, so choosing the menu item again leaves
			// only this listener on the SearchView.
			searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

				override fun onQueryTextSubmit(query: String?): Boolean {
					// Empty submissions are ignored; a non-empty query starts a fresh search with
					// idLibro 0 and orientacion 1, the same values the toggles and onResume use.
					if (query!!.length > 0) {
						hideKeyboard()
						peticionServer(query, 0, 1)
					}
					return true
				}

				override fun onQueryTextChange(newText: String?): Boolean {

					// Every keystroke is stored in queryP, so category toggles, paging and
					// onResume reuse the current text even if it was never submitted.
					queryP = newText!!

					// Clearing the text resets to the defaults in searchB, with no keywords and no
					// categories, rather than to the current toggle and keyword state.
					if (newText.length == 0) {
						if (datos != null) {
							// Removes the observers the activity holds on the current LiveData
							// before init, so earlier callbacks stop rebuilding the list.
							datos!!.getLibros()?.removeObservers(activity!!)
							datos!!.init(activity, searchB, pantallaMensaje!!)

							datos!!.getLibros()!!.observe(activity!!, object : Observer<DataLibro> {
								override fun onChanged(libro: DataLibro?) {
									// Applied on the main dispatcher; the list is cleared first so
									// adminRecycler rebuilds it from this result alone.
									GlobalScope.async(UI) {
										listaLibros.clear()
										adminRecycler(libro!!)
									}
								}
							})

						}
					}

					return true
				}
			})

		}


		return super.onOptionsItemSelected(item)
	}

	/**
	 * onPrepareOptionsMenu later hides three of the inflated items.
	 */
	override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
		inflater!!.inflate(R.menu.menu_opciones, menu)
	}


	private var listener: OnFragmentInteractionListener? = null
	private var param1: String? = null
	private var param2: String? = null

	private var buscarIcono: Int = 1

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Enables the fragment's menu callbacks; invalidateOptionsMenu makes the activity rebuild
		// its menu so the hidden items take effect.
		setHasOptionsMenu(true);
		activity!!.invalidateOptionsMenu()

		arguments?.let {
			param1 = it.getString(ARG_PARAM1)
			param2 = it.getString(ARG_PARAM2)
		}



	}


	private var recyclador: RecyclerView? = null
	private var adapter: BibliotecaAdapter? = null
	private var layautManager: RecyclerView.LayoutManager? = null
	private var heder: LinearLayout? = null

	/**
	 * Loads the fall-down layout animation, notifies the adapter and schedules the animation so
	 * rows animate in on the next layout. adminRecycler calls it after attaching the adapter,
	 * which recyclerView.adapter!! requires.
	 */
	private fun runLayoutAnimation(recyclerView: RecyclerView) {

		GlobalScope.async(UI) {
			val context = recyclerView.context
			val controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);

			recyclerView.layoutAnimation = controller;
			recyclerView.adapter!!.notifyDataSetChanged();
			recyclerView.scheduleLayoutAnimation();
		}

	}

	/**
	 * Set in onActivityCreated; the query methods use it with !!, so they must not run before
	 * that.
	 */
	private var datos: BibliotecaViewModel? = null
	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)

		buscarIcono = 1

		// ViewModelProviders.of(this) scopes the view model to this fragment, while its LiveData
		// is observed below with the activity as lifecycle owner.
		datos = ViewModelProviders.of(this).get(BibliotecaViewModel::class.java)

		// Default criteria: no text, no keywords, no categories, idLibro 0 and orientacion 1.
		searchB.busquedaLibro = ""
		searchB.idLibro = 0
		searchB.orientacion = 1
		searchB.palabrasClave = ""
		searchB.categoria = ArrayList<Int>()

		datos!!.init(activity, searchB, pantallaMensaje!!)
		datos!!.getLibros()!!.observe(activity!!, object : Observer<DataLibro> {
			override fun onChanged(libro: DataLibro?) {
				GlobalScope.async(UI) {
					listaLibros.clear()
					adminRecycler(libro!!)
				}
			}
		})
	}

	private var contenSearch: RelativeLayout? = null
	private var searchView: SearchView? = null
	private var backIcon: ImageView? = null
	private var informesImagen: ImageView? = null
	private var backRecomendacion: ImageView? = null
	private var informesBack: ImageView? = null
	private var publicacionesBack: ImageView? = null
	private var imagenRecomendacion: ImageView? = null
	private var imagenPublicaciones: ImageView? = null
	private var pantallaMensaje: RelativeLayout? = null

	private var filter: ImageView? = null

	/**
	 * Category codes for the toggle buttons: 0 means off; when on, publicaciones holds 3,
	 * recomendaciones 1 and informes 2, and each non-zero value is sent in categoria.
	 */
	private var publicaciones: Int = 0
	private var recomendaciones: Int = 0
	private var informes: Int = 0

	private var searchB = SearchBibliteca()

	/**
	 * Wires the three category toggles. Each click flips its code between 0 and its fixed value,
	 * swaps the tema4 and blanco colours between background and icon to show the state, and reruns
	 * the search from the first page with the current queryP. onCreateView calls it after binding
	 * the six image views it uses.
	 */
	fun onClicks() {
		imagenPublicaciones!!.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View?) {

				if (publicaciones == 0) {
					publicaciones = 3
					publicacionesBack!!.setColorFilter(activity!!.resources.getColor(R.color.tema4))
					imagenPublicaciones!!.setColorFilter(activity!!.resources.getColor(R.color.blanco))
					imagenPublicaciones!!.imageTintList = ColorStateList.valueOf(activity!!.resources.getColor(R.color.blanco))
				} else {
					publicaciones = 0
					publicacionesBack!!.setColorFilter(activity!!.resources.getColor(R.color.blanco))
					imagenPublicaciones!!.setColorFilter(activity!!.resources.getColor(R.color.tema4))
					imagenPublicaciones!!.imageTintList = ColorStateList.valueOf(activity!!.resources.getColor(R.color.tema4))
				}
				// Toggles restart from idLibro 0 and replace the list rather than appending to it.
				peticionServer(queryP, 0, 1)

			}
		})



		imagenRecomendacion!!.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View?) {

				if (recomendaciones == 0) {
					recomendaciones = 1
					backRecomendacion!!.setColorFilter(activity!!.resources.getColor(R.color.tema4))
					imagenRecomendacion!!.setColorFilter(activity!!.resources.getColor(R.color.blanco))
					imagenRecomendacion!!.imageTintList = ColorStateList.valueOf(activity!!.resources.getColor(R.color.blanco))
				} else {
					recomendaciones = 0
					backRecomendacion!!.setColorFilter(activity!!.resources.getColor(R.color.blanco))
					imagenRecomendacion!!.setColorFilter(activity!!.resources.getColor(R.color.tema4))
					imagenRecomendacion!!.imageTintList = ColorStateList.valueOf(activity!!.resources.getColor(R.color.tema4))
				}
				peticionServer(queryP, 0, 1)

			}
		})


		informesImagen!!.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View?) {

				if (informes == 0) {
					informes = 2
					informesBack!!.setColorFilter(activity!!.resources.getColor(R.color.tema4))
					informesImagen!!.setColorFilter(activity!!.resources.getColor(R.color.blanco))
					informesImagen!!.imageTintList = ColorStateList.valueOf(activity!!.resources.getColor(R.color.blanco))
				} else {
					informes = 0
					informesBack!!.setColorFilter(activity!!.resources.getColor(R.color.blanco))
					informesImagen!!.setColorFilter(activity!!.resources.getColor(R.color.tema4))
					informesImagen!!.imageTintList = ColorStateList.valueOf(activity!!.resources.getColor(R.color.tema4))
				}
				peticionServer(queryP, 0, 1)

			}
		})

	}

	/**
	 * Shows the new total and passes the page's items to the adapter's addAll, keeping the
	 * existing adapter and skipping the layout animation.
	 */
	fun adminRecycler2(result: DataLibro) {

		resultado!!.text = result.totalResultado.toString()
		adapter!!.addAll(result.listadoLibros!!)
		setCOntent()
	}

	/**
	 * Builds the next-page request with the same keyword string and category codes as
	 * peticionServer, the current queryP, and the last loaded item's libroID as idLibro with
	 * orientacion 1. listaLibros must not be empty, or the index on the last element would be -1.
	 */
	fun peticionesDown(){
		var palabrasClve = ""

		//Palabras clave
		if (PalabraStatic.palabra!!.size > 0) {
			for (x in PalabraStatic.palabra!!) {
				palabrasClve += "|" + x
			}
		}
		val searchBB = SearchBibliteca()
		val cate: MutableList<Int> = ArrayList()
		cate.clear()
		// Codes are added in a fixed order; with all three toggles on, categoria is [3, 1, 2], and
		// with none on it is empty.
		if (publicaciones != 0) {
			cate.add(publicaciones)
		}
		if (recomendaciones != 0) {
			cate.add(recomendaciones)
		}
		if (informes != 0) {
			cate.add(informes)
		}

		searchBB.categoria = cate
		searchBB.busquedaLibro = queryP
		searchBB.palabrasClave = palabrasClve
		// Paging cursor: the id of the last item currently in listaLibros.
		searchBB.idLibro = listaLibros[listaLibros.size - 1].libroID
		searchBB.orientacion = 1

		datos!!.getLibros()?.removeObservers(activity!!)
		datos!!.init(activity, searchBB, pantallaMensaje!!)

		// Unlike peticionServer, the result is appended through adminRecycler2 and listaLibros is
		// not cleared.
		datos!!.getLibros()!!.observe(activity!!, object : Observer<DataLibro> {
			override fun onChanged(libro: DataLibro?) {
				GlobalScope.async(UI) {
					adminRecycler2(libro!!)
				}
			}
		})
	}

	/**
	 * Starts a fresh search for query from idLibro and orientacion, using the current keywords and
	 * category toggles; every caller in this class passes 0 and 1.
	 */
	fun peticionServer(query: String, idLibro: Int,orientacion: Int){

		var palabrasClve = ""

		//Palabras clave
		if (PalabraStatic.palabra!!.size > 0) {
			for (x in PalabraStatic.palabra!!) {
				palabrasClve += "|" + x
			}
		}

		val searchBB = SearchBibliteca()
		val cate: MutableList<Int> = ArrayList()
		cate.clear()
		if (publicaciones != 0) {
			cate.add(publicaciones)
		}
		if (recomendaciones != 0) {
			cate.add(recomendaciones)
		}
		if (informes != 0) {
			cate.add(informes)
		}


		searchBB.categoria = cate
		searchBB.busquedaLibro = query
		searchBB.palabrasClave = palabrasClve
		searchBB.idLibro = idLibro
		searchBB.orientacion = orientacion

		datos!!.getLibros()?.removeObservers(activity!!)
		datos!!.init(activity, searchBB, pantallaMensaje!!)

		datos!!.getLibros()!!.observe(activity!!, object : Observer<DataLibro> {

			override fun onChanged(libro: DataLibro?) {
				GlobalScope.async(UI) {
					// The keyboard is hidden again when results arrive, and the list is cleared so
					// this result replaces everything shown.
					hideKeyboard()
					listaLibros.clear()
					adminRecycler(libro!!)
				}
			}
		})

	}

	private var resultado: TextView? = null

	/**
	 * Adds the page to listaLibros, shows the total, builds and attaches a new BibliotecaAdapter
	 * over the list and runs the layout animation. Callers clear listaLibros first, so only this
	 * result is shown.
	 */
	fun adminRecycler(result: DataLibro) {

		listaLibros.addAll(result.listadoLibros!!)


		resultado!!.text = result.totalResultado.toString()
		adapter = BibliotecaAdapter(listaLibros, activity, "#FAFAFA")
		adapter!!.notifyDataSetChanged()
		recyclador!!.adapter = adapter
		runLayoutAnimation(recyclador!!)
		setCOntent()
	}

	private var resultados: RelativeLayout? = null
	private var burbuja: RelativeLayout? = null
	private var contadorB: TextView? = null

	/**
	 * Shows the keyword bubble with the count of selected keywords, or hides it as INVISIBLE,
	 * keeping its space, when there are none. Called after each result and on resume, so it
	 * reflects PalabraStatic.palabra whenever the fragment returns.
	 */
	fun setCOntent() {

		hideKeyboard()

		if (PalabraStatic.palabra!!.size > 0) {
			burbuja!!.visibility = View.VISIBLE
			contadorB!!.text = PalabraStatic.palabra!!.size.toString() + ""
		} else {
			burbuja!!.visibility = View.INVISIBLE
		}
	}

	/**
	 * Current search text; it starts empty, so a toggle or resume before any typing searches with
	 * no text.
	 */
	private var queryP: String = ""
	private var listaLibros: MutableList<ListadoLibro> = ArrayList()

	/**
	 * When the validarFiltro preference reads "true", the search is rerun from the first page and
	 * the flag is set to "false" so it runs once; any other value, or none, leaves the list as it
	 * is.
	 */
	override fun onResume() {
		super.onResume()
		setCOntent()

		if (GlobalVariables.getPreferences(activity!!, "validarFiltro") != null) {
			if (GlobalVariables.getPreferences(activity!!, "validarFiltro") == "true") {
				peticionServer(queryP, 0, 1)
				GlobalVariables.setPreferences(activity!!, "validarFiltro", "false")
			}
		}
	}

	/**
	 * Binds views from both the fragment layout and the hosting activity, which must contain
	 * contSearch, searchView and backSearch, since they are fetched with activity!! and used with
	 * !!.
	 */
	override fun onCreateView(
			inflater: LayoutInflater, container: ViewGroup?,
			savedInstanceState: Bundle?
	): View? {
		// Inflate the layout for this fragment
		val view = inflater.inflate(R.layout.fragment_biblioteca, container, false)


		pantallaMensaje = view.findViewById(R.id.coneccionError)
		resultado = view.findViewById(R.id.textResultado)
		burbuja = view.findViewById(R.id.contadorContent)
		contadorB = view.findViewById(R.id.contador)

		// Registers this fragment for scroll callbacks, which drive paging through
		// onScrollChanged.
		view.findViewById<ScrollViewExt>(R.id.scroller).setScrollViewListener(this)

		contenSearch = activity!!.findViewById<RelativeLayout>(R.id.contSearch)
		searchView = activity!!.findViewById<SearchView>(R.id.searchView)
		backIcon = activity!!.findViewById<ImageView>(R.id.backSearch)

		backIcon!!.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View?) {
				if (contenSearch!!.visibility == View.VISIBLE) {
					contenSearch!!.visibility = View.INVISIBLE
				}
			}

		})
		informesImagen = view.findViewById<ImageView>(R.id.informesImagen)
		imagenRecomendacion = view.findViewById<ImageView>(R.id.imagenRecomendacion)
		imagenPublicaciones = view.findViewById<ImageView>(R.id.imagenPublicaciones)
		backRecomendacion = view.findViewById<ImageView>(R.id.backRecomendacion)
		informesBack = view.findViewById<ImageView>(R.id.informesBack)
		publicacionesBack = view.findViewById<ImageView>(R.id.publicacionesBack)
		heder = view.findViewById<LinearLayout>(R.id.header)
		resultados = view.findViewById<RelativeLayout>(R.id.resultados)
		contenSearch = activity!!.findViewById<RelativeLayout>(R.id.contSearch)
		searchView = activity!!.findViewById<SearchView>(R.id.searchView)
		backIcon = activity!!.findViewById<ImageView>(R.id.backSearch)
		filter = view.findViewById<ImageView>(R.id.filter)

		backIcon!!.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View?) {
				if (contenSearch!!.visibility == View.VISIBLE) {
					contenSearch!!.visibility = View.INVISIBLE
				}
			}

		})


		// Opens PalabrasFiltradoActivity; coming back triggers onResume, which refreshes the
		// bubble and may rerun the search.
		filter!!.setOnClickListener(object : View.OnClickListener {

			override fun onClick(v: View?) {
				startActivity(Intent(activity, PalabrasFiltradoActivity::class.java))

			}
		})
		// Starts the keyword request on the main dispatcher without waiting for its result.
		GlobalScope.async(UI) { PeticionesRest.getPalabrasClave(activity!!) }

		onClicks()


		recyclador = view.findViewById<RecyclerView>(R.id.recyclador)
		layautManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

		recyclador!!.setHasTransientState(true)
		recyclador!!.layoutManager = layautManager
		// Nested scrolling is off so the list moves with the outer ScrollViewExt, whose scroll
		// position the bottom check reads.
		recyclador!!.setNestedScrollingEnabled(false);


		recyclador!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
			override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {


			}
		})



		setCOntent()


		return view
	}

	/**
	 * Forwards uri to the host only if it implements OnFragmentInteractionListener; otherwise does
	 * nothing.
	 */
	fun onButtonPressed(uri: Uri) {
		listener?.onFragmentInteraction(uri)
	}

	/**
	 * Keeps the context as listener only when it implements the interface; onDetach clears it
	 * again.
	 */
	override fun onAttach(context: Context) {
		super.onAttach(context)
		if (context is OnFragmentInteractionListener) {
			listener = context
		}
	}

	override fun onDetach() {
		super.onDetach()
		listener = null
	}

	fun Fragment.hideKeyboard() {
		// Uses the fragment's root view; does nothing before onCreateView or once the view is
		// gone, because view is then null.
		view?.let { activity?.hideKeyboard(it) }
	}

	/** Extension function to hide the current keyboard */
	fun Activity.hideKeyboard() {
		// Falls back to a new, unattached View when nothing has focus; such a view has no window
		// token, so hideSoftInputFromWindow receives null.
		hideKeyboard(currentFocus ?: View(this))
	}

	/** Extension function to hide keyboard from view */
	fun Context.hideKeyboard(view: View) {
		val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
		inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
	}

	/**
	 * Can be implemented by the activity that contains this
	 * fragment to receive interaction events from it.
	 */
	interface OnFragmentInteractionListener {
		fun onFragmentInteraction(uri: Uri)
	}

	companion object {
		/**
		 * Use this factory method to create a new instance of
		 * this fragment using the provided parameters.
		 *
		 * @param param1 Parameter 1.
		 * @param param2 Parameter 2.
		 * @return A new instance of fragment Biblioteca.
		 */
		@JvmStatic
		fun newInstance(param1: String, param2: String) =
				Biblioteca().apply {
					// Stored under the same keys that onCreate reads back into param1 and param2.
					arguments = Bundle().apply {
						putString(ARG_PARAM1, param1)
						putString(ARG_PARAM2, param2)
					}
				}
	}

}
