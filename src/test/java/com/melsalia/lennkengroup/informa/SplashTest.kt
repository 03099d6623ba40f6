/*
 * Drives the Splash activity under Robolectric through its permission request. On setup it writes
 * the "pantalla" and "notificaciones" preferences and asks for the three permissions in permisos,
 * in that order. Each test then answers through onRequestPermissionsResult with request code 3.
 * Granting all three adds a device on the test server and moves on to Menu. A refused storage
 * permission while a rationale should be shown, or an empty answer, gives a toast and a fresh
 * request. The same refusal without a rationale still moves on to Menu.
 */
package com.melsalia.lennkengroup.informa

import android.Manifest
import com.melsalia.lennkengroup.informa.activitys.Menu
import com.melsalia.lennkengroup.informa.activitys.Splash
import com.melsalia.lennkengroup.informa.utils.GlobalVariables
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    /**
     * The order matters: the result arrays below are read by position, so index 1 is
     * WRITE_EXTERNAL_STORAGE.
     */
    private val permisos = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)

    @Test
    fun conPermisosEnviaElPushIdYAbreMenu() {
        val servidor = Pruebas.servidor
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        assertEquals("menu", GlobalVariables.getPreferences(splash, "pantalla"))
        assertEquals("true", GlobalVariables.getPreferences(splash, "notificaciones"))
        assertEquals(permisos.toList(), shadowOf(splash).lastRequestedPermission.requestedPermissions.toList())

        // Counting first lets the wait detect the new device whatever the server already holds.
        val antes = servidor.dispositivos().size
        // 0 is PackageManager.PERMISSION_GRANTED, one for each permission.
        splash.onRequestPermissionsResult(3, permisos, intArrayOf(0, 0, 0))
        Pruebas.esperar { servidor.dispositivos().size > antes }
        Pruebas.esperar(8) { splash.isFinishing }
        assertEquals(Menu::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun sinPermisosAvisaYLosPideOtraVez() {
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        fun responder(resultados: IntArray) {
            val antes = shadowOf(splash).lastRequestedPermission
            // El sistema baja esta marca al entregar la respuesta.
            ReflectionHelpers.setField(splash, "mHasCurrentPermissionsRequest", false)
            splash.onRequestPermissionsResult(3, permisos, resultados)
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Debes aceptar los permisos"))
            // The permissions are the same each time, so only a different request object proves
            // that Splash asked again.
            assertTrue(shadowOf(splash).lastRequestedPermission !== antes)
        }
        // A rationale is due for the storage permission, the one refused below.
        shadowOf(splash.packageManager).setShouldShowRequestPermissionRationale(permisos[1], true)
        // -1 is PERMISSION_DENIED, so only storage is refused.
        responder(intArrayOf(0, -1, 0))
        // Una petición interrumpida llega sin resultados.
        responder(intArrayOf())

        // Negado sin volver a preguntar: sigue a Menu.
        shadowOf(splash.packageManager).setShouldShowRequestPermissionRationale(permisos[1], false)
        splash.onRequestPermissionsResult(3, permisos, intArrayOf(0, -1, 0))
        Pruebas.esperar(8) { splash.isFinishing }
        assertEquals(Menu::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
