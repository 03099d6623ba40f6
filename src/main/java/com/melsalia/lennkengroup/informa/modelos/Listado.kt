/*
 * One keyword group, with the group name under the key grupo and its words under palabras.
 */
package com.melsalia.lennkengroup.informa.modelos

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Listado {
        @SerializedName("grupo")
        @Expose
        var grupo: String? = null
        @SerializedName("palabras")
        @Expose
        var palabras: List<String>? = null
}
