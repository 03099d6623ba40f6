/*
 * Retrofit interface for the app's HTTP endpoints: screen and menu content returned as Datos,
 * news, library keywords and book search, plus account actions such as login, password reset,
 * push-id registration, logout and sign-up. Each method only builds a Call, so nothing is sent
 * until the caller executes or enqueues it. Paths are resolved against the base URL of the
 * Retrofit instance that creates this interface.
 */
package com.melsalia.lennkengroup.informa.interfaces

import com.melsalia.lennkengroup.informa.modelos.DataLibro
import com.melsalia.lennkengroup.informa.modelos.Datos
import com.melsalia.lennkengroup.informa.modelos.EnvioPushID
import com.melsalia.lennkengroup.informa.modelos.ListPalabrasClave
import com.melsalia.lennkengroup.informa.modelos.Novedades
import com.melsalia.lennkengroup.informa.modelos.RegistroUsuario
import com.melsalia.lennkengroup.informa.modelos.SearchBibliteca
import com.melsalia.lennkengroup.informa.modelos.Token

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface ServiciosRest {

    /**
     * Retrofit requires FormUrlEncoded on methods with Field parameters, and here the screen id
     * travels in the POST body as the field pantalla.
     */
    @FormUrlEncoded
    @POST("menu.php")
    fun getDatos(@Field("pantalla") pantalla: String): Call<Datos>

    @GET("menu.php")
    fun getDatosMenu(): Call<Datos>

    @GET("elementos.php")
    fun getDatos2(): Call<Datos>

    @GET("detalle.php")
    fun getDatosDetalle(): Call<Datos>

    /**
     * Values become query parameters; for example, pantalla "5", orientacion 1 and item "a"
     * produce listado_detalles?idPantalla=5&orientacion=1&item=a.
     */
    @GET("api/informa/listado_detalles")
    fun getMenu(@Query("idPantalla") pantalla: String
                , @Query("orientacion") orientacion: Int
                , @Query("item") item: String): Call<Datos>

    @GET("api/informa/listado_detalles")
    fun getMenuCoordenadas(@Query("idPantalla") pantalla: String
                , @Query("orientacion") orientacion: Int
                , @Query("item") item: String
                ,@Query("coordenada") coordenada: String?
                ): Call<Datos>


    @GET("api/novedades/novedad")
    fun getNovedades(): Call<Novedades>

    @GET("api/biblioteca/palabras")
    fun getPalabrasClave(): Call<ListPalabrasClave>

    /**
     * The search object is serialized into the request body by the converter configured on the
     * Retrofit instance.
     */
    @POST("api/biblioteca/busqueda_biblioteca")
    fun getLibros(@Body search: SearchBibliteca): Call<DataLibro>


    @FormUrlEncoded
    @POST("api/Account/ResetPassword")
    fun resetPassword(@Field("Email") correo: String): Call<ResponseBody>

    /**
     * The login is sent as form fields to the Token path, and the response body is parsed into
     * Token.
     */
    @FormUrlEncoded
    @POST("Token")
    fun setLogin(@Field("sourceLogin") sourceLogin: String,
                 @Field("grant_type") grant_type: String,
                 @Field("username") username: String,
                 @Field("password") password: String,
                 @Field("imei") imei: String,
                 @Field("pushId") pushId: String,
                 @Field("systemInfo") systemInfo: String,
                 @Field("phone") phone: String,
                 @Field("latitude") latitude: String,
                 @Field("longitude") longitude: String,
                 @Field("appID") appId: Int,
                 @Field("facebookToken") tokenFace: String,
                 @Field("twitterToken") tokenTwitter: String): Call<Token>


    @POST("api/Dispositivo/pushId")
    fun setToken(@Body token: EnvioPushID): Call<ResponseBody>

    /**
     * The string goes into the Authorization header unchanged, so the caller must include any
     * scheme prefix.
     */
    @POST("api/Account/Logout")
    fun setLogout(@Header("Authorization") token: String): Call<ResponseBody>

    @POST("api/Account/Register")
    fun setRegistro(@Body usuario: RegistroUsuario): Call<ResponseBody>
}
