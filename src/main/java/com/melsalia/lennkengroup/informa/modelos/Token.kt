package com.melsalia.lennkengroup.informa.modelos

/**
 * Respuesta de setLogin.
 */
class Token {
    var access_token: String? = null
}
