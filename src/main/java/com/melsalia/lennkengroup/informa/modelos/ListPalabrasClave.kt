/*
 * Response of getPalabrasClave, where the JSON key listado maps to a list of keyword groups.
 */
package com.melsalia.lennkengroup.informa.modelos

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ListPalabrasClave {
        @SerializedName("listado")
        @Expose
        var listado: List<Listado>? = null
}
