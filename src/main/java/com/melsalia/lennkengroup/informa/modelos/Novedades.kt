/*
 * News entry returned by getNovedades; all fields are nullable and dates are kept as strings.
 */
package com.melsalia.lennkengroup.informa.modelos

class Novedades {
    var novedadesUsuarioMod: String? = null
    var novedadImagen: String? = null
    var novedadesFechaAlta: String? = null
    var novedadesFechaMod: String? = null
    var novedadUrl: String? = null
    var novedadId: Int? = null
}
