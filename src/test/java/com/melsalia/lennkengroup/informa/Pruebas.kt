package com.melsalia.lennkengroup.informa

import android.os.Looper
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import servidor.Servidor

/** El servidor REST de prueba, uno por corrida, y la app apuntada a él. */
object Pruebas {
    val servidor: Servidor by lazy {
        Servidor.iniciar(0).also {
            System.setProperty("informa.rest.url", it.url())
            System.setProperty("informa.imagen.url", it.url())
        }
    }

    /** Corre el hilo principal hasta que se cumpla la condición (las respuestas llegan ahí). */
    fun esperar(segundos: Int = 10, condicion: () -> Boolean) {
        val limite = System.currentTimeMillis() + segundos * 1000L
        while (System.currentTimeMillis() < limite) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condicion()) return
            Thread.sleep(20)
        }
        fail("no se cumplió a tiempo")
    }
}
