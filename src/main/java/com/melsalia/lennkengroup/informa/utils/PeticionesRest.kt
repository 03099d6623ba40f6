/*
 * Sends the app's REST requests and, when there is no connection, rebuilds screen data from the
 * local database instead. Each request method builds a new Retrofit client through header or
 * headerTemp, stores the created ServiciosRest in the shared servicios field, logs the request and
 * enqueues it. The callback object it is enqueued with receives the loading indicator, activity or
 * LiveData it needs. getDatos and getLibros return a LiveData at once and fill it later from the
 * callback; getDatos fills it synchronously from getDatosDB when offline. onClickGeneral follows
 * the same online/offline split, but offline it hands over to accionDB, which opens
 * DetalleActivity, while inserts writes a Datos response into the database.
 */
package com.melsalia.lennkengroup.informa.utils

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.melsalia.lennkengroup.informa.R
import com.melsalia.lennkengroup.informa.activitys.DetalleActivity
import com.melsalia.lennkengroup.informa.database.AppDatabase
import com.melsalia.lennkengroup.informa.database.DatabaseManager
import com.melsalia.lennkengroup.informa.interfaces.ServiciosRest
import com.melsalia.lennkengroup.informa.modelos.DataLibro
import com.melsalia.lennkengroup.informa.modelos.Datos
import com.melsalia.lennkengroup.informa.modelos.EnvioPushID
import com.melsalia.lennkengroup.informa.modelos.Novedades
import com.melsalia.lennkengroup.informa.modelos.RegistroUsuario
import com.melsalia.lennkengroup.informa.modelos.SearchBibliteca
import com.google.gson.Gson

import java.util.concurrent.TimeUnit

import okhttp3.CertificatePinner
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object PeticionesRest {

    /**
     * Shared by all request methods. Each one reassigns it from a freshly built Retrofit right
     * before use, so the `!!` that follows cannot see null and no service is reused between calls.
     */
    private var servicios: ServiciosRest? = null

    /**
     * Builds a Retrofit with Gson conversion over an OkHttp client that pins certificates, allows
     * up to 320 seconds each for connect, read and write, and logs request and response lines at
     * BASIC level. Nothing is cached: every call creates new OkHttp and Retrofit instances.
     */
    fun header(): Retrofit {

        val httpLoggingInterceptor = HttpLoggingInterceptor()

        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
        // For the host named here, OkHttp refuses the TLS connection unless the server's chain
        // contains a public key whose SHA-256 hash matches the pin; hosts without a pin are not
        // checked.
        val certificatePinner = CertificatePinner.Builder()
            .add("rest.servidor.example", "sha256/Ko8tivDrEjiY90yGasP6ZpBU4jwXvHqVvQI0GS3GNdA=")
            .build()
        val okHttpClient = OkHttpClient.Builder().certificatePinner(certificatePinner)
        // run applies these settings to the same builder in place; build() is only called below,
        // when Retrofit is assembled.
        okHttpClient.run {
            connectTimeout(320, TimeUnit.SECONDS)
            readTimeout(320, TimeUnit.SECONDS)
            writeTimeout(320, TimeUnit.SECONDS)
            addInterceptor(httpLoggingInterceptor)
        }

        // The base URL comes from the system property informa.rest.url when it is set, else from
        // the default. Retrofit requires it to end with a slash so that relative endpoint paths
        // resolve under it.
        val retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("informa.rest.url", "https://rest2.servidor.example/"))
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient.build())
            .build()

        return retrofit
    }

    /**
     * Builds a Retrofit with the same pin, timeouts, logging and base URL as header;
     * getPalabrasClave and getLibros use it. The order of client and converter in the builder
     * makes no difference to the result.
     */
    fun headerTemp(): Retrofit {

        val httpLoggingInterceptor = HttpLoggingInterceptor()

        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
        val certificatePinner = CertificatePinner.Builder()
            .add("rest.servidor.example", "sha256/Ko8tivDrEjiY90yGasP6ZpBU4jwXvHqVvQI0GS3GNdA=")
            .build()
        val okHttpClient = OkHttpClient.Builder().certificatePinner(certificatePinner)
        okHttpClient.run {
            connectTimeout(320, TimeUnit.SECONDS)
            readTimeout(320, TimeUnit.SECONDS)
            writeTimeout(320, TimeUnit.SECONDS)
            addInterceptor(httpLoggingInterceptor)
        }

        val retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("informa.rest.url", "https://rest2.servidor.example/"))
            .client(okHttpClient.build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        return retrofit
    }

    fun setLogOut(context: Activity) {

        val loading = LoadingCustom(context, "Cargando")

        servicios = header().create(ServiciosRest::class.java)

        // If no token preference is stored, the `!!` throws here, before anything is enqueued.
        val call = servicios!!.setLogout(GlobalVariables.getPreferences(context, "token")!!)

        // call.request() only builds the OkHttp request so its URL can be logged; the call stays
        // unexecuted and can still be enqueued.
        Log.e("peticionOut", call.request().url().toString())

        // enqueue runs the request off the main thread, and Retrofit's Android default delivers
        // the result to the callback on the main thread.
        call.enqueue(SetLogOutCallback(loading, context))
    }

    fun recuperarPassword(context: Activity, email: String) {

        val loading = LoadingCustom(context, "Cargando")

        servicios = header().create(ServiciosRest::class.java)

        val call = servicios!!.resetPassword(email)

        Log.e("peticionReg", call.request().url().toString())

        call.enqueue(RecuperarPasswordCallback(loading, context))
    }

    fun setLogin(
        context: Activity,
        sourceLogin: String,
        grant_type: String,
        username: String,
        password: String,
        imei: String,
        pushId: String,
        systemInfo: String,
        phone: String,
        latitude: String,
        longitude: String,
        tokenFace: String,
        tokenTwitter: String
    ) {

        val loading = LoadingCustom(context, "Cargando")

        servicios = header().create(ServiciosRest::class.java)

        // Arguments go in the order ServiciosRest.setLogin declares them, with the fixed 1 placed
        // between longitude and tokenFace.
        val call = servicios!!.setLogin(
            sourceLogin,
            grant_type,
            username,
            password,
            imei,
            pushId,
            systemInfo,
            phone,
            latitude,
            longitude,
            1,
            tokenFace,
            tokenTwitter
        )

        Log.e("peticionReg", call.request().url().toString())

        call.enqueue(SetLoginCallback(loading, context))
    }

    fun setTokenFirebase(
        token: EnvioPushID
    ) {

        servicios = header().create(ServiciosRest::class.java)

        // A default Gson matches the GsonConverterFactory used by header, so the logged JSON is
        // the body that is posted. No loading indicator or activity is involved in this request.
        Log.e("envioPost", Gson().toJson(token))

        val call = servicios!!.setToken(token)

        call.enqueue(SetTokenFirebaseCallback())
    }

    fun setRegistro(context: Activity, datos: RegistroUsuario) {

        val loading = LoadingCustom(context, "Cargando")

        servicios = header().create(ServiciosRest::class.java)

        val call = servicios!!.setRegistro(datos)

        Log.e("peticionReg", call.request().url().toString())

        call.enqueue(SetRegistroCallback(loading, context))
    }

    /**
     * Sends the request only when Connection reports a network; offline it only logs. Any
     * exception while building the call is logged and dropped.
     */
    fun getPalabrasClave(context: Activity) {

        if (Connection.isConnected(context)) {

            try {
                val loading = LoadingCustom(context, "Cargando")

                servicios = headerTemp().create(ServiciosRest::class.java)

                val call = servicios!!.getPalabrasClave()

                call.enqueue(GetPalabrasClaveCallback(loading, context))
            } catch (e: Exception) {

                Log.e("tronax", e.toString())
            }

        } else {

            Log.e("no", "internet")

        }
    }

    /**
     * Returns the LiveData at once; it has no value until GetLibrosCallback posts to it. It stays
     * empty if building the call throws, because that exception is swallowed.
     */
    fun getLibros(
        context: Activity,
        search: SearchBibliteca,
        pantallaMensaje: RelativeLayout
    ): LiveData<DataLibro> {

        val data = MutableLiveData<DataLibro>()

        if (Connection.isConnected(context)) {

            try {

                val j = Gson().toJson(search, SearchBibliteca::class.java)

                Log.e("LibGet", j)

                val loading = LoadingCustom(context, "Cargando")

                servicios = headerTemp().create(ServiciosRest::class.java)

                val call = servicios!!.getLibros(search)

                call.enqueue(GetLibrosCallback(loading, data))
            } catch (e: Exception) {

            }

        } else {

            // Offline branch: the activity layout must contain imagenCloud and textoCloud, because
            // the non-null declarations make Kotlin throw if findViewById returns null.
            val imagen: ImageView = context.findViewById(R.id.imagenCloud)
            val texto: TextView = context.findViewById(R.id.textoCloud)

            pantallaMensaje.visibility = View.VISIBLE

            val mensaje = "Sin conexión a internet, intente nuevamente."

            texto.text = mensaje
            imagen.setImageResource(R.drawable.ic_nointernet)
            imagen.animation = AnimationsAllUtils.getUp(context)
            texto.animation = AnimationsAllUtils.getDown(context)
        }

        return data
    }

    /**
     * Loads a screen's data from the menu endpoint when online, otherwise from the local database.
     * An empty item_u is sent as "0". A null pantalla, orientacion or item_u makes a `!!` throw;
     * the catch logs it and the LiveData is left empty.
     */
    fun getDatos(
        context: Activity,
        pantalla: String?,
        orientacion: Int?,
        item_u: String?,
        pantallaMensaje: RelativeLayout
    ): LiveData<Datos> {

        val data = MutableLiveData<Datos>()

        if (Connection.isConnected(context)) {

            try {

                servicios = header().create(ServiciosRest::class.java)
                val call: Call<Datos>

                // La pantalla m2_6 envía la ubicación cuando el GPS está activo
                if (pantalla == "m2_6") {

                    val gpsTracker = GPSTracker(context)
                    var coordenadas: String? = null

                    // If GPS is off, the user is shown the settings alert and this request falls
                    // back to getMenu without coordinates; nothing here repeats it after GPS is
                    // enabled.
                    if (gpsTracker.isGPSEnabled) {

                        // Coordinates travel as one string joined by a pipe, e.g. latitude 19.5
                        // and longitude -99.1 give "19.5|-99.1".
                        coordenadas = gpsTracker.latitude.toString() + "|" + gpsTracker.longitude.toString()
                    } else {

                        gpsTracker.showSettingsAlert()
                    }

                    if (coordenadas != null) {

                        var valor_item = item_u

                        if (item_u == "") {

                            valor_item = "0"
                        }

                        call = servicios!!.getMenuCoordenadas(pantalla!!, orientacion!!, valor_item!!, coordenadas)
                    } else {

                        var valor_item = item_u

                        if (item_u == "") {

                            valor_item = "0"
                        }

                        call = servicios!!.getMenu(pantalla!!, orientacion!!, valor_item!!)
                    }

                } else {

                    var valor_item = item_u

                    if (item_u == "") {

                        valor_item = "0"
                    }

                    call = servicios!!.getMenu(pantalla!!, orientacion!!, valor_item!!)
                }

                val request = call.request()

                Log.e("peticion", request.url().toString())

                call.enqueue(GetDatosCallback(data, context, pantalla, pantallaMensaje))
            } catch (e: Exception) {

                Log.e("peticion", e.toString())
            }

        } else {

            // Offline, setValue runs synchronously on the caller's thread, which LiveData only
            // allows on the main thread. Observers then receive whatever getDatosDB could
            // assemble.
            data.value = getDatosDB(context, pantalla, pantallaMensaje)
        }

        return data
    }

    /**
     * Handles a tap leading to the screen named by accion. The loading indicator is created first;
     * online with an action it goes to the callback, otherwise endLoading is called here. A null
     * context makes the `!!` throw, and the catch only logs it.
     */
    fun onClickGeneral(context: Activity?, pantalla: String?, accion: String?) {

        try {

            val loading = LoadingCustom(context!!, "Cargando")

            if (Connection.isConnected(context)) {

                // The GPS check, and any settings alert, happen before accion is checked, so they
                // also run when no request follows.
                val gpsTracker = GPSTracker(context)
                var coordenadas: String? = null

                if (gpsTracker.isGPSEnabled) {

                    coordenadas = gpsTracker.latitude.toString() + "|" + gpsTracker.longitude.toString()
                } else {

                    gpsTracker.showSettingsAlert()
                }

                val call: Call<Datos>

                if (accion != null && accion != "") {

                    servicios = header().create(ServiciosRest::class.java)

                    if (coordenadas != null) {

                        // Actions are always requested with orientation 0 and item "0";
                        // coordinates are added only when GPS supplied them.
                        call = servicios!!.getMenuCoordenadas(accion, 0, "0", coordenadas)
                    } else {

                        call = servicios!!.getMenu(accion, 0, "0")
                    }

                    call.enqueue(OnClickGeneralCallback(loading, context, pantalla, accion))

                } else {

                    loading.endLoading()
                }

            } else {

                accionDB(context, accion, pantalla)

                loading.endLoading()
            }
        } catch (e: Exception) {

            Log.e("onClik", e.toString())
        }

    }

    /**
     * Writes a Datos response locally: the first pantalla entry, then menuG and items keyed by
     * pantalla. A null or empty pantalla list throws before any write. A null menuG or items
     * throws only after addPantalla has already been called.
     */
    fun inserts(context: Activity, pantalla: String?, datos: Datos) {

        val xDataSync = DatabaseManager(AppDatabase.getAppDataBase(context))

        xDataSync.addPantalla(datos.pantalla!![0])
        xDataSync.addMenuG(datos.menuG!!, pantalla)
        xDataSync.addItems(datos.items!!, pantalla)
    }

    fun accionDB(context: Activity, accion: String?, pantalla: String?) {

        val datos = Datos()
        val xDataSync = DatabaseManager(AppDatabase.getAppDataBase(context))
        // listOf wraps the single getPantalla result, so pants always has exactly one element and
        // its emptiness check below always passes. pantalla is therefore set exactly when items
        // were found.
        val pants = listOf(xDataSync.getPantalla(accion))
        val menuG = xDataSync.getMenG(accion)
        val items = xDataSync.getItems(accion)


        if (items != null && items.isNotEmpty()) {

            datos.items = items
        }

        if (pants != null && pants.isNotEmpty()) {

            if (items != null && items.isNotEmpty()) {

                for (pant in pants) {

                    datos.pantalla = pants
                }
            }
        }

        if (menuG != null && menuG.isNotEmpty()) {

            datos.menuG = menuG
        }

        // items is non-null only if the stored items were non-empty, so a screen with a stored
        // pantalla but no items gets the toast instead of DetalleActivity.
        if (datos.items != null) {

            val gson = Gson()
            val json = gson.toJson(datos)
            // The Datos travels as a JSON string extra under "datos", next to the raw "pantalla"
            // and "accion" values; DetalleActivity must read these same keys.
            val detalle = Intent(context, DetalleActivity::class.java)
            detalle.putExtra("pantalla", pantalla)
            detalle.putExtra("accion", accion)
            detalle.putExtra("datos", json)
            context.startActivity(detalle)

        } else {

            val mensaje = "Sin conexión a internet, intente nuevamente."

            MensajesUI.mensajeToast(context, mensaje)
        }

    }

    /**
     * The Novedades object starts empty and is given to the callback together with the loading
     * indicator. Offline, the indicator is ended at once and no request is made.
     */
    fun getNovedadesRest(context: Activity) {


        val novedad = Novedades()

        val loading = LoadingCustom(context, "Cargando")

        if (Connection.isConnected(context)) {

            servicios = header().create(ServiciosRest::class.java)

            val call = servicios!!.getNovedades()

            call.enqueue(GetNovedadesRestCallback(loading, novedad, context))
        } else {

            loading.endLoading()
        }


    }

    /**
     * Builds a Datos for idPantalla from the local database with the same merging rules as
     * accionDB. When no items are stored, it shows the offline message panel. Any exception,
     * including one from a missing view, is logged, and the Datos is returned with whatever was
     * filled so far, so the result is never null.
     */
    fun getDatosDB(
        context: Activity,
        idPantalla: String?,
        pantallaMensaje: RelativeLayout
    ): Datos {

        val datos = Datos()

        try {
            val xDataSync = DatabaseManager(AppDatabase.getAppDataBase(context))
            val pants = listOf(xDataSync.getPantalla(idPantalla))
            val menuG = xDataSync.getMenG(idPantalla)
            val items = xDataSync.getItems(idPantalla)

            if (items != null && items.isNotEmpty()) {

                datos.items = items
            }

            if (pants != null && pants.isNotEmpty()) {

                if (items != null && items.isNotEmpty()) {

                    for (pant in pants) {

                        datos.pantalla = pants
                    }
                }
            }

            if (menuG != null && menuG.isNotEmpty()) {

                datos.menuG = menuG
            }

            if (datos.items == null) {

                val imagen: ImageView = context.findViewById(R.id.imagenCloud)
                val texto: TextView = context.findViewById(R.id.textoCloud)

                pantallaMensaje.visibility = View.VISIBLE

                val mensaje = "Sin conexión a internet, intente nuevamente."

                texto.text = mensaje
                imagen.setImageResource(R.drawable.ic_nointernet)
                imagen.animation = AnimationsAllUtils.getUp(context)
                texto.animation = AnimationsAllUtils.getDown(context)

            }
        } catch (e: Exception) {

            Log.e("baseD", e.toString())
        }

        return datos

    }
}
