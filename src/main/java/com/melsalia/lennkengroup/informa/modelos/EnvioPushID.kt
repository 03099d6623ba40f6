/*
 * Request body that setToken sends to register a device's push identifier.
 */
package com.melsalia.lennkengroup.informa.modelos

class EnvioPushID {
    var pushID: String? = null
    var imei: String? = null
    var sourceLogin: String? = null
    var appID: Int? = null
}
