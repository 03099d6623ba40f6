/*
 * Content response holding items, screens, menu entries and a login flag; every field is nullable.
 */
package com.melsalia.lennkengroup.informa.modelos

class Datos(
    var items: List<Item>? = null
    , var pantalla: List<Pantalla>? = null
    , var menuG: List<MenuG>? = null
    , var loginEnabled: Boolean? = null
)
