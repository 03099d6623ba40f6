/*
 * Error payload for Gson, where SerializedName binds JSON keys such as error_description to the
 * Kotlin property names.
 */
package com.melsalia.lennkengroup.informa.modelos

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ErrorModelo {
    @SerializedName("error")
    @Expose
    var error: String? = null
    @SerializedName("error_description")
    @Expose
    var errorDescription: String? = null
    @SerializedName("message")
    @Expose
    var mensaje: String? = null

}
