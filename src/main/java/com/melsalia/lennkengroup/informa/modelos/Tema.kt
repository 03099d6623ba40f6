/*
 * Holds one mutable, nullable name and nothing else.
 */
package com.melsalia.lennkengroup.informa.modelos

class Tema(var nombre: String?)
