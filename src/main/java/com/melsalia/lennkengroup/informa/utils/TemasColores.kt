/*
 * Maps theme keys to Android style resources, drawables and hex colors, and publishes the chosen
 * topic through a shared LiveData. Most lookups take a menu icon name such as "mnu_glosario_ico",
 * either passed in or read from the "tema" preference through GlobalVariables. getTemaColor
 * instead takes a hex color without '#'. Each mapping is a when expression with its own fallback
 * for unmatched or null keys, so the defaults differ from method to method.
 */
package com.melsalia.lennkengroup.informa.utils

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melsalia.lennkengroup.informa.R
import com.melsalia.lennkengroup.informa.modelos.Tema
import java.util.Locale

object TemasColores {
    /**
     * A single LiveData shared by all callers; each setTemas call replaces its value, so observers
     * see only the latest topic.
     */
    var data = MutableLiveData<Tema>()

    fun setTemas(titulo: String): LiveData<Tema> {
        val tema = Tema(titulo)

        // Assigning value must happen on the main thread, since LiveData throws an
        // IllegalStateException otherwise.
        data.value = tema
        return data
    }

    fun getTemaColor(color: String): Int {
        var color = color
        val temaColor: Int
        // Uppercasing makes the match case-insensitive, so "0f99b0" resolves to tema1 just like
        // "0F99B0"; a leading '#' is not stripped, so "#0F99B0" falls to the else branch, which
        // also gives tema1.
        color = color.uppercase(Locale.getDefault())
        when (color) {
            "MENU", "EEEEEE" -> temaColor = R.style.temaMenu
            "00416A" -> temaColor = R.style.tema7
            "0F99B0" -> temaColor = R.style.tema1
            "2FBCCE" -> temaColor = R.style.tema10
            "F5823C" -> temaColor = R.style.tema3
            "FFC768", "FCBC50" -> temaColor = R.style.tema2
            "546121" -> temaColor = R.style.tema8
            "918DC4" -> temaColor = R.style.tema4
            "C3A01C" -> temaColor = R.style.tema9
            "DC476A" -> temaColor = R.style.tema5
            "17B185" -> temaColor = R.style.tema6
            else -> temaColor = R.style.tema1
        }
        return temaColor
    }

    fun getTema(activity: Activity): Int {
        val tema: Int
        // Any preference value not listed falls to tema7, and "menu" shares tema2 with
        // mnu_queson_ico.
        when (GlobalVariables.getPreferences(activity, "tema")) {
            "mnu_quecndh_ico" -> tema = R.style.tema1
            "mnu_queson_ico", "menu" -> tema = R.style.tema2
            "mnu_cualesson_ico" -> tema = R.style.tema3
            "mnu_biblvirt_ico" -> tema = R.style.tema4
            "mnu_glosario_ico" -> tema = R.style.tema5
            "mnu_pregfrec_ico" -> tema = R.style.tema6
            "mnu_aviso_ico", "mnu_acercade_ico" -> tema = R.style.tema7
            "mnu_termino_ico" -> tema = R.style.tema8
            "ic_house" -> tema = R.style.temaMenu
            else -> tema = R.style.tema7
        }
        return tema
    }

    fun getIcono(activity: Activity): Int {
        var icono = R.drawable.ic_inicio_nuevo
        // Keys without a branch, including mnu_ubicacion_ico, keep the initial ic_inicio_nuevo.
        when (GlobalVariables.getPreferences(activity, "tema")) {
            "mnu_quecndh_ico" -> icono = R.drawable.quees_ico
            "mnu_queson_ico" -> icono = R.drawable.queson_ico
            "mnu_cualesson_ico" -> icono = R.drawable.cualesson_ico
            "mnu_glosario_ico" -> icono = R.drawable.glosario_ico
            "mnu_biblvirt_ico" -> icono = R.drawable.biblioteca_ico
            "mnu_pregfrec_ico" -> icono = R.drawable.preguntas_ico
            "mnu_aviso_ico", "mnu_acercade_ico" -> icono = R.drawable.mnu_acerca_ico
            "mnu_termino_ico" -> icono = R.drawable.mnu_terminos_ico
            "ic_house" -> icono = R.drawable.ic_inicio_nuevo
        }
        return icono
    }

    fun getColor(titulo: String?): String {
        var temaColor = "#00416A"
        // A null or unknown title keeps the default "#00416A", the same color that the aviso,
        // acercade and ic_house keys get.
        when (titulo) {
            "mnu_quecndh_ico" -> temaColor = "#0F99B0"
            "mnu_queson_ico" -> temaColor = "#FCBC50"
            "mnu_cualesson_ico" -> temaColor = "#F5823C"
            "mnu_glosario_ico" -> temaColor = "#DC476A"
            "mnu_pregfrec_ico" -> temaColor = "#17B185"
            "mnu_biblvirt_ico" -> temaColor = "#918DC4"
            "mnu_aviso_ico", "mnu_acercade_ico" -> temaColor = "#00416A"
            "mnu_termino_ico" -> temaColor = "#C3A01C"
            "ic_house" -> temaColor = "#00416A"
        }
        return temaColor
    }

    fun getIcon(icono: String?): Int {
        // mnu_queson_ico has no branch of its own but still gets queson_ico through the else,
        // which also catches null; mnu_ubicacion_ico is mapped only here.
        return when (icono) {
            "mnu_quecndh_ico" -> R.drawable.quees_ico
            "mnu_cualesson_ico" -> R.drawable.cualesson_ico
            "mnu_glosario_ico" -> R.drawable.glosario_ico
            "mnu_pregfrec_ico" -> R.drawable.preguntas_ico
            "mnu_biblvirt_ico" -> R.drawable.biblioteca_ico
            "mnu_aviso_ico", "mnu_acercade_ico" -> R.drawable.mnu_acerca_ico
            "mnu_termino_ico" -> R.drawable.mnu_terminos_ico
            "ic_house" -> R.drawable.ic_inicio_nuevo
            "mnu_ubicacion_ico" -> R.drawable.mnu_ubicacion_ico
            else -> R.drawable.queson_ico
        }
    }
}
