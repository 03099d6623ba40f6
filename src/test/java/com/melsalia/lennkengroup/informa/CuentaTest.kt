/*
 * Robolectric tests for account flows against the Pruebas test server: password, Facebook and
 * Twitter login, password recovery, terms, registration and its validation, logout from Menu's
 * drawer, the notifications switch, and how the response callbacks report rejections and network
 * failures. Every action is followed by a wait for the toast it produces, which is both the sign
 * that the asynchronous request finished and the value checked. Reading the server's tokens map by
 * reflection ties the token saved in preferences to the user it was issued for.
 */
package com.melsalia.lennkengroup.informa

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsalia.lennkengroup.informa.activitys.DetalleActivity
import com.melsalia.lennkengroup.informa.activitys.Login
import com.melsalia.lennkengroup.informa.activitys.Menu
import com.melsalia.lennkengroup.informa.activitys.Registro
import com.melsalia.lennkengroup.informa.interfaces.ServiciosRest
import com.melsalia.lennkengroup.informa.utils.GlobalVariables
import com.melsalia.lennkengroup.informa.utils.LoadingCustom
import com.melsalia.lennkengroup.informa.utils.PeticionesRest
import com.melsalia.lennkengroup.informa.utils.RecuperarPasswordCallback
import com.melsalia.lennkengroup.informa.utils.SetLogOutCallback
import com.melsalia.lennkengroup.informa.utils.SetLoginCallback
import com.melsalia.lennkengroup.informa.utils.SetRegistroCallback
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class CuentaTest {
    private fun <T : Activity> abrir(clase: Class<T>): T {
        // Accessed so the server is initialized before the activity's setup can send requests.
        Pruebas.servidor
        return Robolectric.buildActivity(clase).setup().get()
    }

    private fun escribir(a: Activity, id: Int, texto: String) = a.findViewById<EditText>(id).setText(texto)

    /** Hace la acción y espera el toast que le sigue (de inmediato o tras la respuesta). */
    private fun toast(accion: () -> Unit): String {
        // Counting toasts, rather than reading the latest one, keeps a stale toast with the same
        // text from an earlier step from passing the check.
        val antes = ShadowToast.shownToastCount()
        accion()
        Pruebas.esperar { ShadowToast.shownToastCount() > antes }
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * A field counts as marked when its background shares the error drawable's constant state,
     * meaning it was set from that resource.
     */
    private fun marcado(a: Activity, id: Int) =
        a.findViewById<View>(id).background.constantState == a.getDrawable(R.drawable.error_formulario)!!.constantState

    /** Usuario del servidor a quien pertenece el token guardado ("bearer <token>"). */
    private fun duenoDelToken(a: Activity): String? {
        // Reads the server's private tokens map; the key is the saved value without its prefix,
        // and the result is null for an unknown token.
        val tokens = ReflectionHelpers.getField<Map<String, String>>(Pruebas.servidor, "tokens")
        return tokens[GlobalVariables.getPreferences(a, "token")!!.removePrefix("bearer ")]
    }

    /**
     * Seeds the screen Menu opens with and turns notifications on so the switch starts checked,
     * then builds Menu.
     */
    private fun abrirMenu(pantalla: String): Menu {
        val app = RuntimeEnvironment.getApplication()
        GlobalVariables.setPreferences(app, "pantalla", pantalla)
        GlobalVariables.setPreferences(app, "notificaciones", "true")
        // La novedad ya se trajo hoy.
        GlobalVariables.setPreferences(app, "unix", (System.currentTimeMillis() / 1000).toString())
        return abrir(Menu::class.java)
    }

    @Test
    fun entrarConUsuarioYContrasena() {
        val login = abrir(Login::class.java)
        val ingresar = login.findViewById<View>(R.id.ingresar)
        // Empty fields are reported in order, user then password, and each failure marks only the
        // field at fault.
        assertEquals("Es necesario ingresar el Usuario", toast { ingresar.performClick() })
        assertTrue(marcado(login, R.id.usuario))
        escribir(login, R.id.usuario, "prueba")
        assertEquals("Es necesario ingresar la Contraseña", toast { ingresar.performClick() })
        assertTrue(marcado(login, R.id.password))
        assertFalse(marcado(login, R.id.usuario))
        escribir(login, R.id.password, "otra")
        // A wrong password shows the server's rejection, saves no token and keeps Login open.
        assertEquals("El usuario o la contraseña son incorrectos.", toast { ingresar.performClick() })
        assertNull(GlobalVariables.getPreferences(login, "token"))
        assertFalse(login.isFinishing)
        escribir(login, R.id.password, "Clave123")
        // Correct credentials save a token the server issued to prueba, and Login finishes.
        assertEquals("¡Bienvenido!", toast { ingresar.performClick() })
        assertEquals("prueba", duenoDelToken(login))
        assertTrue(login.isFinishing)
    }

    @Test
    fun entrarConFacebookYTwitter() {
        for ((boton, red) in listOf(R.id.facebook to "facebook", R.id.twitter to "twitter")) {
            val login = abrir(Login::class.java)
            assertEquals("¡Bienvenido!", toast { login.findViewById<View>(boton).performClick() })
            val token = if (red == "facebook") com.jaychang.sa.facebook.SimpleAuth.getAccessToken()
            else com.jaychang.sa.twitter.SimpleAuth.getAccessToken()
            // The server files a social login under "red:accessToken", for example facebook
            // followed by the SDK's token.
            assertEquals("$red:$token", duenoDelToken(login))
            assertTrue(login.isFinishing)
        }
    }

    @Test
    fun recuperarContrasena() {
        val login = abrir(Login::class.java)
        // Each call reopens the recovery dialog, fills in the email and returns the toast from its
        // OK button.
        fun enviar(correo: String): String {
            login.findViewById<View>(R.id.restaurarPass).performClick()
            val dialogo = ShadowDialog.getLatestDialog()
            dialogo.findViewById<EditText>(R.id.email).setText(correo)
            return toast { dialogo.findViewById<View>(R.id.ok_customAlert).performClick() }
        }
        // A malformed address is rejected without closing the dialog; a known address is sent, and
        // an unknown one gets the server's message.
        assertEquals("correo no valido", enviar("prueba.correo.com"))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("Correo enviado, revisé su bandeja de entrada por favor.", enviar("prueba@correo.com"))
        assertEquals("El correo no está registrado.", enviar("nadie@correo.com"))
    }

    @Test
    fun terminosAbrenDetalle() {
        val login = abrir(Login::class.java)
        login.findViewById<View>(R.id.leyTerminos).performClick()
        Pruebas.esperar { shadowOf(login).peekNextStartedActivity() != null }
        val intent = shadowOf(login).nextStartedActivity
        assertEquals(DetalleActivity::class.java.name, intent.component!!.className)
        assertEquals("trminosycondiciones", intent.getStringExtra("accion"))
        // The terms text may come in the datos extra or, if that is absent, from
        // DetalleActivity.mContent.
        assertTrue((intent.getStringExtra("datos") ?: DetalleActivity.mContent).contains("Términos y condiciones"))
    }

    @Test
    fun registrarse() {
        // A different email on each run, so the first registration cannot collide with an account
        // created earlier.
        val correo = "ana${System.nanoTime()}@correo.com"
        val registro = abrir(Registro::class.java)
        val ingresar = registro.findViewById<View>(R.id.ingresar)
        // In each step a click shows the warning for the first invalid field and marks it, then
        // that field gets a value; the email without @ and the mismatched confirmation each fail
        // one more time.
        val pasos = listOf(
            Triple(R.id.usuario, "Ana", "Es requerido el campo Nombre (s)"),
            Triple(R.id.apellido1, "López", "Es requerido el campo Primer apellido"),
            Triple(R.id.email, "ana", "Es requerido el campo Correo Electrónico"),
            Triple(R.id.email, correo, "Es requerido el campo Correo Electrónico"),
            Triple(R.id.password, "Clave1", "Es requerido el campo Contraseña"),
            Triple(R.id.confirmar, "Clave2", "Es requerido el campo Confirmar contraseña"),
            Triple(R.id.confirmar, "Clave1", "Las contraseñas no coinciden"))
        for ((campo, valor, aviso) in pasos) {
            assertEquals(aviso, toast { ingresar.performClick() })
            assertTrue(aviso, marcado(registro, campo))
            escribir(registro, campo, valor)
        }
        // Success opens Login and finishes Registro.
        assertEquals("Ya puedes iniciar session", toast { ingresar.performClick() })
        assertEquals(Login::class.java.name, shadowOf(registro).nextStartedActivity.component!!.className)
        assertTrue(registro.isFinishing)

        // A second registration with the same email is refused by the server, with the email in
        // the message, and the form stays open.
        val otro = abrir(Registro::class.java)
        for ((campo, valor) in listOf(R.id.usuario to "Eva", R.id.apellido1 to "Ruiz", R.id.email to correo, R.id.password to "Otra1", R.id.confirmar to "Otra1"))
            escribir(otro, campo, valor)
        assertEquals("El correo $correo ya está registrado.", toast { otro.findViewById<View>(R.id.ingresar).performClick() })
        assertFalse(otro.isFinishing)
    }

    @Test
    fun validarFormularioSigueElOrdenDelFormulario() {
        val registro = abrir(Registro::class.java)
        // Lo primero que falla manda aunque haya fallas más abajo.
        escribir(registro, R.id.apellido1, "López")
        escribir(registro, R.id.email, "sin-arroba")
        escribir(registro, R.id.password, "a")
        escribir(registro, R.id.confirmar, "b")
        // validarFormulario returns 0 and toasts the first failure; once the name is set, the next
        // failure skips the filled surname and lands on the email.
        assertEquals("Es requerido el campo Nombre (s)", toast { assertEquals(0, registro.validarFormulario()) })
        escribir(registro, R.id.usuario, "Ana")
        assertEquals("Es requerido el campo Correo Electrónico", toast { assertEquals(0, registro.validarFormulario()) })
        escribir(registro, R.id.email, "ana@correo.com")
        // One-letter passwords are accepted; the mismatch marks both password fields, and once
        // they match the result is 1 and both marks clear.
        assertEquals("Las contraseñas no coinciden", toast { assertEquals(0, registro.validarFormulario()) })
        assertTrue(marcado(registro, R.id.password) && marcado(registro, R.id.confirmar))
        escribir(registro, R.id.confirmar, "a")
        assertEquals(1, registro.validarFormulario())
        assertFalse(marcado(registro, R.id.password) || marcado(registro, R.id.confirmar))
    }

    @Test
    fun cerrarSesionDesdeElCajon() {
        val login = abrir(Login::class.java)
        escribir(login, R.id.usuario, "prueba@correo.com")
        escribir(login, R.id.password, "Clave123")
        assertEquals("¡Bienvenido!", toast { login.findViewById<View>(R.id.ingresar).performClick() })
        val token = GlobalVariables.getPreferences(login, "token")!!.removePrefix("bearer ")
        GlobalVariables.setPreferences(login, "email", "prueba@correo.com")

        // Menu finds a token, so the drawer item offers to close the session.
        val menu = abrirMenu("menu")
        val sesion = menu.findViewById<TextView>(R.id.sesion)
        assertEquals("Cerrar sesión", sesion.text.toString())
        // The label switches at once; the token is removed only after the server's logout
        // response.
        sesion.performClick()
        assertEquals("Iniciar sesión", sesion.text.toString())
        Pruebas.esperar { GlobalVariables.getPreferences(menu, "token") == null }
        // El servidor aceptó el token (200): el correo se queda y el token ya no sirve.
        assertEquals("prueba@correo.com", GlobalVariables.getPreferences(menu, "email"))
        assertFalse(ReflectionHelpers.getField<Map<String, String>>(Pruebas.servidor, "tokens").containsKey(token))

        // With no session, the same item opens Login.
        sesion.performClick()
        assertEquals(Login::class.java.name, shadowOf(menu).nextStartedActivity.component!!.className)
    }

    @Test
    fun cerrarSesionRechazadaBorraTokenYCorreo() {
        val menu = abrirMenu("menu")
        GlobalVariables.setPreferences(menu, "token", "bearer caducado")
        GlobalVariables.setPreferences(menu, "email", "prueba@correo.com")
        menu.findViewById<View>(R.id.sesion).performClick()
        // Unlike the accepted case, a rejection also removes the email; waiting on the email and
        // then checking the token covers both.
        Pruebas.esperar { GlobalVariables.getPreferences(menu, "email") == null }
        assertNull(GlobalVariables.getPreferences(menu, "token"))
    }

    @Test
    fun interruptorDeNotificaciones() {
        // Opening on "m7" gives recycladorMenu a row with the notifications switch, which this
        // test looks for.
        val menu = abrirMenu("m7")
        val lista = menu.findViewById<RecyclerView>(R.id.recycladorMenu)
        var interruptor: Switch? = null
        // The list has no real size under the test, so each poll measures and lays it out at
        // 1080x8000 until a bound row holds the switch.
        Pruebas.esperar {
            lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
            lista.layout(0, 0, 1080, 8000)
            interruptor = (0 until lista.childCount).mapNotNull { lista.getChildAt(it).findViewById<Switch>(R.id.notificaciones) }.firstOrNull()
            interruptor != null
        }
        // Checked because abrirMenu stored "true"; each click flips the stored string, and the
        // label offers the opposite action.
        assertTrue(interruptor!!.isChecked)
        interruptor!!.performClick()
        assertEquals("false", GlobalVariables.getPreferences(menu, "notificaciones"))
        assertEquals("Activar notificaciones", interruptor!!.text.toString())
        interruptor!!.performClick()
        assertEquals("true", GlobalVariables.getPreferences(menu, "notificaciones"))
        assertEquals("Desactivar notificaciones", interruptor!!.text.toString())
    }

    /** Rechazos: error_description manda sobre message; fallas de red: el texto del error. */
    @Test
    fun rechazosYFallasDeLasRespuestas() {
        val activity = abrir(Login::class.java)
        @Suppress("UNCHECKED_CAST")
        val llamada = PeticionesRest.header().create(ServiciosRest::class.java).resetPassword("x") as Call<Any>
        // Each callback gets a fresh loading dialog, which must be dismissed whatever the outcome.
        fun cargando() = LoadingCustom(activity, "Cargando")
        @Suppress("UNCHECKED_CAST")
        val callbacks = listOf<() -> Callback<Any>>(
            { SetLoginCallback(cargando(), activity) as Callback<Any> },
            { SetRegistroCallback(cargando(), activity) as Callback<Any> },
            { RecuperarPasswordCallback(cargando(), activity) as Callback<Any> })
        // Builds a 400 response whose error body is the given JSON.
        fun error(json: String) = Response.error<Any>(400, ResponseBody.create(MediaType.parse("application/json"), json))
        for (nuevo in callbacks) {
            // Trace for each callback: with both keys the toast is desc, with only message it is
            // msj, and on failure it is the exception's text; the dialog closes and Login stays
            // open.
            assertEquals("desc", toast { nuevo().onResponse(llamada, error("{\"error_description\":\"desc\",\"message\":\"msj\"}")) })
            assertEquals("msj", toast { nuevo().onResponse(llamada, error("{\"message\":\"msj\"}")) })
            assertEquals("sin red", toast { nuevo().onFailure(llamada, IOException("sin red")) })
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
            assertFalse(activity.isFinishing)
        }
        // A logout network failure shows the error but leaves the stored token in place.
        GlobalVariables.setPreferences(activity, "token", "bearer t")
        assertEquals("sin red", toast { (SetLogOutCallback(cargando(), activity) as Callback<Any>).onFailure(llamada, IOException("sin red")) })
        assertEquals("bearer t", GlobalVariables.getPreferences(activity, "token"))
    }
}
