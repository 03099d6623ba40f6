/*
 * Mutable search criteria, all nullable and null until assigned; categoria holds a list of
 * integers.
 */
package com.melsalia.lennkengroup.informa.modelos

/**
 * Cuerpo de getLibros.
 */
class SearchBibliteca {
    var busquedaLibro: String? = null
    var idLibro: Int? = null
    var orientacion: Int? = null
    var palabrasClave: String? = null
    var categoria: List<Int>? = null
}
