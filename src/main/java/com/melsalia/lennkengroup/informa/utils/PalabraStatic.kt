/*
 * Keeps a word list in the companion object, shared by every instance, and stores the most
 * recently constructed instance in instance.
 */
package com.melsalia.lennkengroup.informa.utils

class PalabraStatic {
    init {
        instance = this
    }

    fun setPalabra(palabras: MutableList<String>) {
        palabra = palabras
    }

    fun getPalabra(): List<String> {
        return palabra!!
    }

    companion object {
        @JvmStatic
        lateinit var instance: PalabraStatic
        var palabra: MutableList<String>? = ArrayList()
    }
}
