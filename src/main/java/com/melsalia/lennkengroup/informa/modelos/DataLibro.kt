/*
 * Result of a book search: the matching books plus a total result count.
 */
package com.melsalia.lennkengroup.informa.modelos

class DataLibro {
    var listadoLibros: List<ListadoLibro>? = null
    var totalResultado: Long? = null

}
