/*
 * Turns a list of Item records into RecyclerView rows, picking one of fourteen holder classes from
 * each item's numeric tipo. getItemViewType reads tipo, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder casts the holder back to that class and fills it from the same
 * item, so all three must agree on every tipo value. Text is parsed as HTML. For description rows,
 * replaceTagLink first wraps phone numbers in tel: links, then linkifyHTML runs Linkify without
 * losing those links. The list, the calling Activity and a hex theme color are kept for the
 * adapter's lifetime, and setFilter swaps the list and redraws every row.
 */
package com.melsalia.lennkengroup.informa.adapters

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.melsalia.lennkengroup.informa.R
import com.melsalia.lennkengroup.informa.holders.CabezeraCoordenadaViewHolder
import com.melsalia.lennkengroup.informa.holders.CoordenadasViewHolder
import com.melsalia.lennkengroup.informa.holders.CuadradaDescripcionViewHolder
import com.melsalia.lennkengroup.informa.holders.CuadradaFechaViewHolder
import com.melsalia.lennkengroup.informa.holders.CuadradaTituloViewHolder
import com.melsalia.lennkengroup.informa.holders.DescripcionItemViewHolder
import com.melsalia.lennkengroup.informa.holders.GlosarioMenuViewHolder
import com.melsalia.lennkengroup.informa.holders.ImagenItemViewHolder
import com.melsalia.lennkengroup.informa.holders.ListaDosViewHolder
import com.melsalia.lennkengroup.informa.holders.MenuMosaicoViewHolder
import com.melsalia.lennkengroup.informa.holders.TituloItemViewHolder
import com.melsalia.lennkengroup.informa.holders.TituloListViewHolder
import com.melsalia.lennkengroup.informa.holders.VideoItemViewHolder
import com.melsalia.lennkengroup.informa.holders.VinculosAppsNotViewHolder
import com.melsalia.lennkengroup.informa.modelos.Item
import com.melsalia.lennkengroup.informa.utils.DeveloperKey
import com.melsalia.lennkengroup.informa.utils.GlobalVariables
import com.melsalia.lennkengroup.informa.utils.TemasColores
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubeThumbnailLoader
import com.google.android.youtube.player.YouTubeThumbnailView

/**
 * Holders are typed only as RecyclerView.ViewHolder, so each bind branch casts to the concrete
 * class that onCreateViewHolder built for the same tipo.
 */
class DetalleAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows to show, held by reference. When it is null, getItemCount reports 0, so no bind ever
     * reads it.
     */
    var item: List<Item>?=null
    /**
     * Passed to every holder and used for Glide and preferences. It must be non-null once rows are
     * created, because every branch asserts it with !!.
     */
    var context: Activity? =null
    /**
     * Goes up once per holder created, so it counts inflations, not adapter positions.
     */
    var posicion = 0
    /**
     * Theme color as hex digits without the leading '#', which the bind code prepends. For example
     * "1A73E8" becomes "#1A73E8". A null or malformed value makes Color.parseColor throw when a
     * type 2–5 icon or a type 11 row is bound.
     */
    var color:String?=null

    /**
     * Stores the three arguments as given. Nothing is copied or checked here.
     */
    constructor(item: List<Item>?, context: Activity?, color: String?) : super() {
        this.item = item
        this.context = context
        this.color = color
    }

    /**
     * The tipo number is the view type, so rows only recycle into holders of the same class. A
     * null tipo throws here, before any holder is created.
     */
    override fun getItemViewType(position: Int): Int {
        return item!![position].tipo!!.toInt()
    }

    /**
     * Maps view types to a layout and holder class. Types 1 and 17 inflate the same layout but
     * keep separate types, so their holders are never swapped.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        posicion++
        var inflater = LayoutInflater.from(parent.context)

    // Any tipo not listed, for example 13, gets a video holder. onBindViewHolder has no branch for
    // it, so that row stays unfilled.
    return when (viewType){
        0->MenuMosaicoViewHolder(inflater.inflate(R.layout.item_menu_mosaico,parent,false),context!!)
        1->TituloListViewHolder(inflater.inflate(R.layout.item_titulo_list,parent,false),context!!)
        2->ListaDosViewHolder(inflater.inflate(R.layout.card_detalle_full,parent,false),context!!)
        3->CuadradaTituloViewHolder(inflater.inflate(R.layout.item_cuadradaimagen,parent,false),context!!)
        4->CuadradaDescripcionViewHolder(inflater.inflate(R.layout.item_cuadrada_descripcion,parent,false),context!!)
        5->CuadradaFechaViewHolder(inflater.inflate(R.layout.item_cuadrada_fecha,parent,false),context!!)
        6->TituloItemViewHolder(inflater.inflate(R.layout.item_titulo,parent,false),context!!)
        7->DescripcionItemViewHolder(inflater.inflate(R.layout.item_descripcion,parent,false),context!!)
        8->ImagenItemViewHolder(inflater.inflate(R.layout.item_imagen,parent,false),context!!)
        9-> VideoItemViewHolder(inflater.inflate(R.layout.item_video,parent,false),context!!)
        10->VinculosAppsNotViewHolder(inflater.inflate(R.layout.vinculos_terminos_item,parent,false),context!!)
        11->CabezeraCoordenadaViewHolder(inflater.inflate(R.layout.item_cabezera_coordenada,parent,false),context!!)
        12->CoordenadasViewHolder(inflater.inflate(R.layout.item_coordenadad,parent,false),context!!)
        17->GlosarioMenuViewHolder(inflater.inflate(R.layout.item_titulo_list,parent,false),context!!)
            else->VideoItemViewHolder(inflater.inflate(R.layout.item_video,parent,false),context!!)
        }

 }

    /**
     * Returning 0 for a null list keeps RecyclerView from calling the bind methods that
     * dereference item with !!.
     */
    override fun getItemCount(): Int {
        return item?.size?:0
    }

    /**
     * Each branch casts the holder to the class onCreateViewHolder chose for the same tipo.
     * Holders are reused, so any field a branch leaves unset keeps the value from the row bound
     * before.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Safe to assert, since with a null list getItemCount is 0 and this is never reached.
            var objeto = item!![position]
            // Only tipos 0–12 and 17 have branches. Any other value falls through and binds
            // nothing.
            when(objeto!!.tipo){
//Menu mosaico
                0->{
                    (holder as MenuMosaicoViewHolder).titulo!!.text=Html.fromHtml(objeto!!.titulo)
                    // The holder gets the raw image name, separate from the drawable that is
                    // picked below.
                    holder.icono=objeto!!.imagen
                    // First tint comes from the item's colorHeader, which must be a parseable
                    // color string. Listed icon names replace it below, but a remote image loaded
                    // by Glide keeps this tint.
                    holder.imagen!!.setImageTintList(ColorStateList.valueOf(Color.parseColor(objeto!!.colorHeader)))
                    // accion, urlImagen and colorHeader are asserted non-null here, so a menu item
                    // missing any of them throws during bind.
                    holder.accion=objeto!!.accion!!
                    holder.urlImage=objeto!!.urlImagen!!
                    holder.colorTheme=objeto!!.colorHeader!!
                    // Because urlImagen was already asserted non-null, only an empty string
                    // reaches the built-in icon lookup. With a name not listed below, no drawable
                    // is set and the view keeps whatever it showed before.
                    if(objeto!!.urlImagen.isNullOrEmpty()) {
                        when (objeto!!.imagen) {
                            "mnu_queson_ico" -> {
                                // Each listed name selects a bundled drawable and a tint that
                                // TemasColores.getColor looks up by the same name, overriding the
                                // colorHeader tint.
                                holder.imagen!!.setImageResource(R.drawable.queson_ico)
                                holder.imagen!!.setImageTintList(ColorStateList.valueOf(Color.parseColor(TemasColores.getColor(objeto!!.imagen))))
                                holder.accion = objeto!!.accion!!
                            }
                            "mnu_quecndh_ico" -> {
                                holder.imagen!!.setImageResource(R.drawable.quees_ico)
                                holder.imagen!!.setImageTintList(ColorStateList.valueOf(Color.parseColor(TemasColores.getColor(objeto!!.imagen))))
                                holder.accion = objeto!!.accion!!
                            }
                            "ic_house" -> {
                                holder.imagen!!.setImageResource(R.drawable.ic_house)
                                holder.imagen!!.setImageTintList(ColorStateList.valueOf(Color.parseColor(TemasColores.getColor(objeto!!.imagen))))
                                holder.accion = objeto!!.accion!!
                            }
                            "mnu_termino_ico" -> {
                                holder.imagen!!.setImageResource(R.drawable.mnu_terminos_ico)
                                holder.imagen!!.setImageTintList(ColorStateList.valueOf(Color.parseColor(TemasColores.getColor(objeto!!.imagen))))
                                holder.accion = objeto!!.accion!!
                            }
                            "mnu_pregfrec_ico" -> {
                                holder.imagen!!.setImageResource(R.drawable.preguntas_ico)
                                holder.imagen!!.setImageTintList(ColorStateList.valueOf(Color.parseColor(TemasColores.getColor(objeto!!.imagen))))
                                holder.accion = objeto!!.accion!!
                            }
                            "mnu_biblvirt_ico" -> {
                                holder.imagen!!.setImageResource(R.drawable.biblioteca_ico)
                                holder.imagen!!.setImageTintList(ColorStateList.valueOf(Color.parseColor(TemasColores.getColor(objeto!!.imagen))))
                                holder.accion = objeto!!.accion!!
                            }
                            "mnu_cualesson_ico" -> {
                                holder.imagen!!.setImageResource(R.drawable.cualesson_ico)
                                holder.imagen!!.setImageTintList(ColorStateList.valueOf(Color.parseColor(TemasColores.getColor(objeto!!.imagen))))
                                holder.accion = objeto!!.accion!!
                            }
                            "mnu_aviso_ico" -> {
                                // This name and the next one both show the same drawable.
                                holder.imagen!!.setImageResource(R.drawable.mnu_acerca_ico)
                                holder.imagen!!.setImageTintList(ColorStateList.valueOf(Color.parseColor(TemasColores.getColor(objeto!!.imagen))))
                                holder.accion = objeto!!.accion!!
                            }
                            "mnu_acercade_ico" -> {
                                holder.imagen!!.setImageResource(R.drawable.mnu_acerca_ico)
                                holder.imagen!!.setImageTintList(ColorStateList.valueOf(Color.parseColor(TemasColores.getColor(objeto!!.imagen))))
                                holder.accion = objeto!!.accion!!
                            }
                            "mnu_glosario_ico" -> {
                                holder.imagen!!.setImageResource(R.drawable.glosario_ico)
                                holder.imagen!!.setImageTintList(ColorStateList.valueOf(Color.parseColor(TemasColores.getColor(objeto!!.imagen))))
                                holder.accion = objeto!!.accion!!
                            }
                        }
                    }else{

                        // Any non-empty urlImagen is treated as a remote image and decoded as a
                        // centre-cropped bitmap into the icon view.
                        Glide.with(context).load(objeto!!.urlImagen).asBitmap().centerCrop().into(holder.imagen)

                    }
                }
                //Menu lista
                1->{
                    (holder as TituloListViewHolder).titulo!!.text=Html.fromHtml(objeto!!.titulo)
                    // Unlike the mosaic branch, accion is passed as is here and may be null.
                    holder.accion=objeto!!.accion
                }

                // Types 2–5 share one image rule. Only the exact string "http" in urlImagen means
                // imagen holds a URL for Glide. Any other value means imagen is an icon name for
                // TemasColores.getIcon, tinted with the adapter color.
                2->{
                    (holder as ListaDosViewHolder).encabezado!!.text=Html.fromHtml(objeto!!.titulo)
                    if (objeto!!.urlImagen == "http"){
                        Glide.with(context).load(objeto!!.imagen).asBitmap().centerCrop().into((holder.imagen))
                    }else{
                        holder.imagen!!.setImageResource(TemasColores.getIcon(objeto!!.imagen))
                        // The adapter theme color is used here, not the item's colorHeader, so
                        // every icon row in one list shares a tint.
                        holder.imagen!!.setImageTintList(ColorStateList.valueOf(Color.parseColor("#" + color)))
                    }

                    holder.accion=objeto!!.accion
                }
                3->{
                    (holder as CuadradaTituloViewHolder).titulo!!.text=Html.fromHtml(objeto!!.titulo)
                    if (objeto!!.urlImagen == "http"){
                        Glide.with(context).load(objeto!!.imagen).asBitmap().centerCrop().into((holder.imagen))
                    }else{
                        holder.imagen!!.setImageResource(TemasColores.getIcon(objeto!!.imagen))
                        holder.imagen!!.setImageTintList(ColorStateList.valueOf(Color.parseColor("#" + color)))
                    }
                    // Same image rule as type 2. Only the title and accion are set besides it.
                    holder.accion=objeto!!.accion

                }
                4->{
                    (holder as CuadradaDescripcionViewHolder).titulo!!.text=Html.fromHtml(objeto!!.titulo)
                    if (objeto!!.urlImagen == "http"){
                        Glide.with(context).load(objeto!!.imagen).asBitmap().centerCrop().into((holder.imagen))
                    }else{
                        holder.imagen!!.setImageResource(TemasColores.getIcon(objeto!!.imagen))
                        holder.imagen!!.setImageTintList(ColorStateList.valueOf(Color.parseColor("#" + color)))
                    }
                    // The description HTML is parsed here, unlike type 17, which stores contenido
                    // without showing it.
                    holder.descripcion!!.text=Html.fromHtml(objeto!!.contenido)
                    holder.accion=objeto!!.accion

                }
                5->{
                    (holder as CuadradaFechaViewHolder).titulo!!.text=Html.fromHtml(objeto!!.titulo)
                    if (objeto!!.urlImagen == "http"){
                        // Unlike the other remote loads, this one omits asBitmap, so Glide chooses
                        // how to decode the image.
                        Glide.with(context).load(objeto!!.imagen).centerCrop().into((holder.imagen))

                    }else{
                        holder.imagen!!.setImageResource(TemasColores.getIcon(objeto!!.imagen))
                        holder.imagen!!.setImageTintList(ColorStateList.valueOf(Color.parseColor("#" + color)))
                    }
                    holder.descripcion!!.text=Html.fromHtml(objeto!!.contenido)
                    // The date is also run through Html.fromHtml, so any markup in it is rendered.
                    holder.fecha!!.text=Html.fromHtml(objeto!!.fecha)
                    holder.accion=objeto!!.accion
                }
                //Tipo titulo
                6-> {

                    // A prepared searchTitle wins over the HTML title. It goes in as a spannable
                    // buffer so its spans stay in place, and it is not parsed as HTML.
                    if (objeto!!.searchTitle != null)
                        (holder as TituloItemViewHolder).titulo!!.setText(objeto!!.searchTitle, TextView.BufferType.SPANNABLE)
                    else
                        (holder as TituloItemViewHolder).titulo!!.text = Html.fromHtml(objeto!!.titulo)
                    // Set in both branches. The cast in either branch lets holder be used here as
                    // the concrete class.
                    holder.accion = objeto!!.accion

                }
                //Descripcion
                7->{
                    // A search description is shown as given, with no tel: wrapping, Linkify or
                    // link movement method.
                    if(objeto!!.searchDescr != null)
                        (holder as DescripcionItemViewHolder).descripcion!!.setText(objeto!!.searchDescr, TextView.BufferType.SPANNABLE)
                    else{
                        val pattern = Regex("/^\\(\\+\\d{2,3}\\)\\d{10}\\\$/")
                        val telPattern = Regex("/^(\\(\\+?\\d{2,3}\\)[\\*|\\s|\\-|\\.]?(([\\d][\\*|\\s|\\-|\\.]?){6})(([\\d][\\s|\\-|\\.]?){2})?|(\\+?[\\d][\\s|\\-|\\.]?){8}(([\\d][\\s|\\-|\\.]?){2}(([\\d][\\s|\\-|\\.]?){2})?)?)\$/")
                        val emailPattern = Regex("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+\\.[a-zA-Z.]{2,18}")


                        // contenido must be non-null for plain description rows.
                        var htmlWithTags=objeto!!.contenido!!
                        htmlWithTags = replaceTagLink(htmlWithTags)

                        Log.d("ChindoInforma", htmlWithTags)

                        // List tags become line breaks plus an indented bullet character, so lists
                        // render as plain lines through the single-argument Html.fromHtml.
                        val formatHtml = Html.fromHtml(htmlWithTags.replace("<ul>", "<br>")
                                .replace("<li>", "&nbsp;&nbsp;&nbsp;&nbsp<span style=\"font-size:25px\">&#8226;</span>&nbsp;")
                                .replace("</li>", "<br>").replace("br data-mce-bogus", ""))
                        (holder as DescripcionItemViewHolder).descripcion!!.text= linkifyHTML(formatHtml)
                        // LinkMovementMethod makes the URLSpans clickable. Without it the links
                        // render but do not respond to taps.
                        holder.descripcion!!.setMovementMethod(LinkMovementMethod.getInstance())
                        holder.descripcion!!.setLinkTextColor(Color.parseColor("#0000ff"))
                    }
                    // Set after both branches, which both cast holder to the description class.
                    holder.accion = objeto!!.accion

                }
                //Imagen
                8->{

                        // The cast to the image holder happens inside this call. The lines below
                        // rely on that smart cast.
                        Glide.with(context).load(objeto!!.urlImagen).asBitmap().centerCrop().into((holder as ImagenItemViewHolder).imagen!!)

                    holder.accion=objeto!!.accion
                    // The same URL is kept on the holder, apart from the Glide load.
                    holder.url = objeto!!.urlImagen
                    // Visibility is set in both cases because holders are reused. A caption shown
                    // for one row would otherwise stay visible on a row with no title.
                    if (!objeto!!.titulo.isNullOrEmpty()) {
                        holder.mensaje.text = objeto.titulo
                        holder.mensaje.visibility = View.VISIBLE
                    } else
                        holder.mensaje.visibility = View.GONE

                }
                // Each bind starts a new thumbnail initialization with the developer key. The
                // loader it yields is released by the listener below.
                9->{
                    (holder as VideoItemViewHolder).uri=objeto!!.urlVideo
                holder.video!!.initialize(DeveloperKey.DEVELOPER_KEY,object : YouTubeThumbnailView.OnInitializedListener {
                    override fun onInitializationSuccess(thumbnail: YouTubeThumbnailView?, youTubeLoader: YouTubeThumbnailLoader?) {
                        // setVideo takes a YouTube video id, so urlVideo must hold the id and not
                        // a full page URL.
                        youTubeLoader!!.setVideo(objeto!!.urlVideo)
                        youTubeLoader.setOnThumbnailLoadedListener(object : YouTubeThumbnailLoader.OnThumbnailLoadedListener {

                            override fun onThumbnailLoaded(thumbnail: YouTubeThumbnailView?, videoId: String?) {
                                // The loader is released once its single thumbnail has loaded
                                // or failed, since each bind creates a new loader.
                                youTubeLoader.release()
                            }

                            override fun onThumbnailError(thumbnail: YouTubeThumbnailView?, errorReason: YouTubeThumbnailLoader.ErrorReason?) {
                                youTubeLoader.release()
                            }

                        })

                    }

                    override fun onInitializationFailure(thumbnail: YouTubeThumbnailView?, result: YouTubeInitializationResult?) {

                    }


                })


                }
                //Notificaciones
                10->{
                    // Reads the stored notification setting. It is asserted non-null, so the
                    // preference must exist before this row binds.
                    val flag = GlobalVariables.getPreferences(context!!, "notificaciones")
                    // Only the exact string "false" shows the switch as off. Any other stored
                    // value shows it as on.
                    if(flag!! == "false"){
                        (holder as VinculosAppsNotViewHolder).notificaciones!!.isChecked=false
                        // The label names the action a tap would take, so it is the opposite of
                        // the current state.
                        holder.notificaciones!!.text="Activar notificaciones"
                    }else{
                        (holder as VinculosAppsNotViewHolder).notificaciones!!.isChecked=true
                        holder.notificaciones!!.text="Desactivar notificaciones"
                    }
                }
                11->{

                    (holder as CabezeraCoordenadaViewHolder).titulo!!.text=Html.fromHtml(objeto!!.titulo)
                    // Both the header background and the icon tint use the adapter theme color.
                    holder.contenedor!!.setBackgroundColor(Color.parseColor("#"+color))
                    holder.imagen!!.setImageResource(TemasColores.getIcon(objeto!!.imagen))
                    holder.imagen!!.setImageTintList(ColorStateList.valueOf(Color.parseColor("#"+color)))
                    // fecha holds "latitude|longitude". For example "19.43|-99.13" gives latitud
                    // "19.43" and longitud "-99.13". Text without a '|' makes lista[1] throw.
                    if (!objeto!!.fecha.isNullOrEmpty()){
                        var lista = objeto!!.fecha!!.split("|")
                        // The values stay strings. Parsing them is left to the holder.
                        holder.latitud = lista[0]
                        holder.longitud = lista[1]
                    }


                }
                // Same "latitude|longitude" rule as type 11, but this row also carries a
                // description and accion.
                12->{
                    (holder as CoordenadasViewHolder).titulo!!.text=Html.fromHtml(objeto!!.titulo)
                    holder.descripcion!!.text=Html.fromHtml(objeto!!.contenido)
                    holder.accion = objeto!!.accion
                    if (!objeto!!.fecha.isNullOrEmpty()) {
                        var lista = objeto!!.fecha!!.split("|")
                        holder.latitud = lista[0]
                        holder.longitud = lista[1]
                    }

                }

                // The glossary text is stored unparsed on the holder instead of being shown in the
                // row.
                17->{
                    (holder as GlosarioMenuViewHolder).titulo!!.text=Html.fromHtml(objeto!!.titulo)
                    holder.descripcion = objeto!!.contenido
                }





            }
    }


    /**
     * Replaces the list reference without copying it. notifyDataSetChanged drops all row state and
     * binds every visible row again, with no diffing.
     */
    fun setFilter(itemsNuevos: List<Item>) {
       this.item = itemsNuevos
        notifyDataSetChanged()
    }


    //Envuelve los numeros telefonicos del html en enlaces tel:
    fun replaceTagLink(fullHtml: String):String{
        // Four patterns run in a fixed order: bare 10-digit runs first, then spaced, paired and
        // parenthesised forms. Each replace rewrites every occurrence of the matched text in the
        // whole string; for the 10-digit runs, only those outside tags.
        var fullHtml = fullHtml
        // Three digits, a space, three digits, a space, four digits. "555 123 4567" links as
        // "tel:5551234567".
        val pat3 = Regex("[0-9]{3}\\s[0-9]{3}\\s[0-9]{4}")

        // Two or three digits in parentheses, then four space-separated pairs. "(55) 12 34 56 78"
        // links as "tel:5512345678".
        val pat6 = Regex("\\(\\s{0,3}[0-9]{2,3}\\)\\s[0-9]{2}\\s[0-9]{2}\\s[0-9]{2}\\s[0-9]{2}")

        // Matches "(55) 1234-5678" or "(55)&nbsp;1234 5678". Both link as "tel:5512345678".
        val pat4 = Regex("\\(\\s?[0-9]{2,3}\\)(\\s{0,4}|&nbsp;)[0-9]{3,4}(-|\\s)[0-9]{4}")

        // Matches any run of 10 digits, which can also be part of a longer run, outside the tags.
        val pat5 = Regex("[0-9]{10}(?![^<]*>)")



        // Example: in "Tel 5512345678 o (55) 1234-5678", this stage wraps the bare run as "<a
        // href=\"tel:5512345678\">5512345678</a>", and later the pat4 stage wraps the
        // parenthesised form.
        if(pat5.containsMatchIn(fullHtml)){
            // findAll runs over the string as it was before this loop. Each replace wraps every
            // occurrence, so a number that appears twice is taken once.
            val matcher = pat5.findAll(fullHtml)
            if(matcher != null  && matcher.count() > 0){
                // result.value is digits only, so it can be used as a regex unchanged. The same
                // lookahead as pat5 skips copies inside tags, such as the href digits written by
                // an earlier pass.
                for (result in matcher.distinctBy { it.value }) {

                    // The href keeps only the digits, with spaces, &nbsp;, parentheses and hyphens
                    // removed. The visible text stays exactly as matched.
                    fullHtml = fullHtml.replace(Regex(result.value + "(?![^<]*>)"), "<a href=\"tel:"+result.value
                            .replace(" ", "")
                            .replace("&nbsp;", "")
                            .replace("(", "")
                            .replace(")", "")
                            .replace("-", "")+"\">"+result.value+"</a>")
                }

            }
        }



        // Later stages run on the output of the ones before, so any text already wrapped is
        // searched again as part of the new string.
        if(pat3.containsMatchIn(fullHtml)){
            val matcher = pat3.findAll(fullHtml)
            if(matcher != null  && matcher.count() > 0){
                for (result in matcher.distinctBy { it.value }) {

                    // Plain string replace, not a regex, so every occurrence of the matched text
                    // is wrapped, with no check for enclosing tags.
                    fullHtml = fullHtml.replace(result.value, "<a href=\"tel:"+result.value
                            .replace(" ", "")
                            .replace("&nbsp;", "")
                            .replace("(", "")
                            .replace(")", "")
                            .replace("-", "")+"\">"+result.value+"</a>")
                }
            }
        }

        // The href is built by stripping spaces and parentheses, leaving the digits only.
        if(pat6.containsMatchIn(fullHtml)){
            val matcher = pat6.findAll(fullHtml)
            if(matcher != null  && matcher.count() > 0){
                for (result in matcher.distinctBy { it.value }) {

                    fullHtml = fullHtml.replace(result.value, "<a href=\"tel:"+result.value
                            .replace(" ", "")
                            .replace("&nbsp;", "")
                            .replace("(", "")
                            .replace(")", "")
                            .replace("-", "")+"\">"+result.value+"</a>")
                }
            }
        }

        // Checked last, after the bare, spaced and paired forms have been wrapped.
        if(pat4.containsMatchIn(fullHtml)){
            val matcher = pat4.findAll(fullHtml)
            if(matcher != null  && matcher.count() > 0){
                for (result in matcher.distinctBy { it.value }) {

                    // The hyphen or &nbsp; is removed from the href only. The visible text keeps
                    // the original formatting.
                    fullHtml = fullHtml.replace(result.value, "<a href=\"tel:"+result.value
                            .replace(" ", "")
                            .replace("&nbsp;", "")
                            .replace("(", "")
                            .replace(")", "")
                            .replace("-", "")+"\">"+result.value+"</a>")
                }
            }
        }


        // The full rewritten HTML is logged at debug level for each plain description row bound.
        Log.d("ChindoHTML", fullHtml)
        return fullHtml
    }


    //Aplica Linkify sin perder los enlaces que ya traia el html
    private fun linkifyHTML(text: CharSequence): Spannable {
        // A SpannableString copy gives Linkify a mutable target while keeping the spans produced
        // by Html.fromHtml.
        val spannable = SpannableString(text)

        // Collects the links that came from the HTML, including the tel: anchors from
        // replaceTagLink, because Linkify.addLinks removes existing URLSpans before adding its
        // own.
        val spans = spannable.getSpans(0, spannable.length, URLSpan::class.java)

        // Sized to the span count and filled in the loop, so every slot is non-null by the time
        // the restore loop asserts it.
        val specs = arrayOfNulls<LinkSpec>(spans.size)

        for (i in spans.indices) {

            val span = spans[i]
            // Ranges are recorded before Linkify runs. Once a span is removed, the spannable no
            // longer reports its start and end.
            val start = spannable.getSpanStart(spans[i])
            val end = spannable.getSpanEnd(spans[i])
            specs[i] = LinkSpec(span, start, end)

        }

        // Adds web, email, phone and map links wherever the text matches, and clears the URLSpans
        // found above.
        Linkify.addLinks(spannable, Linkify.ALL)

        for (spec in specs) {
            // Restores each original link over its old range. Where Linkify also matched that
            // text, both spans may now cover it.
            spannable.setSpan(spec!!.span, spec.start, spec.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return spannable
    }




    /**
     * Holds one removed URLSpan with its start and end so linkifyHTML can put it back. It is a
     * nested class, so it holds no reference to the adapter.
     */
    class LinkSpec(span: URLSpan, start: Int, end: Int) {
        val span: URLSpan
        val start: Int
        val end: Int

        /**
         * Copies the constructor arguments into read-only fields, which never change afterwards.
         */
        init {
            this.span = span
            this.start = start
            this.end = end
        }
    }


}
