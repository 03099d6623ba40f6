/*
 * Room entity for a menu entry, linked to a screen through idPantalla.
 */
package com.melsalia.lennkengroup.informa.modelos

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "MenuG")
class MenuG(titulo: String, contenido: String, idPantalla: String?) {
    /**
     * titulo is the key, so entries that share a title overwrite each other on insert, even across
     * screens.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "titulo")
    var titulo: String? = titulo
    @ColumnInfo(name = "contenido")
    var contenido: String? = contenido
    @ColumnInfo(name = "idPantalla")
    var idPantalla: String? = idPantalla
}
