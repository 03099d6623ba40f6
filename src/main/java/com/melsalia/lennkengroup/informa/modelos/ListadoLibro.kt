/*
 * One book from a search result. These fields have no SerializedName, so they are matched to
 * response keys by their own names. All values are nullable, and dates stay unparsed strings.
 */
package com.melsalia.lennkengroup.informa.modelos

class ListadoLibro {
    var libroID: Int? = null
    var libroISBN: String? = null
    var libroTitulo: String? = null
    var libroAutor: String? = null
    var libroUsuario: String? = null
    var libroFechaMod: String? = null
    var libroFechaAlta: String? = null
    var libroFechaPublicacion: String? = null
    var libroTema: String? = null
    var libroResumen: String? = null
    var libroPalabrasClave: String? = null
    var libroDocumento: String? = null
    var libroImagen: String? = null
    var libroTipo: String? = null
}
