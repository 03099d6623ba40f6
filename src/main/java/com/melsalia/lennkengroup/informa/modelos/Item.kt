/*
 * Room entity for one content item, also filled from server responses, stored in the Item table
 * and filtered by idPantalla.
 */
package com.melsalia.lennkengroup.informa.modelos

import android.text.SpannableStringBuilder

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "Item")
class Item {
    /**
     * Because id is the primary key, inserting an item with an existing id replaces the stored row
     * under the DAO's REPLACE strategy.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    var id: String? = null
    @ColumnInfo(name = "titulo")
    var titulo: String? = null
    @ColumnInfo(name = "colorHeader")
    var colorHeader: String? = null
    @ColumnInfo(name = "imagen")
    var imagen: String? = null
    @ColumnInfo(name = "contenido")
    var contenido: String? = null
    @ColumnInfo(name = "tipo")
    var tipo: Int? = null
    @ColumnInfo(name = "fecha")
    var fecha: String? = null
    @ColumnInfo(name = "urlImagen")
    var urlImagen: String? = null
    @ColumnInfo(name = "accion")
    var accion: String? = null
    @ColumnInfo(name = "idPantalla")
    var idPantalla: String? = null
    @ColumnInfo(name = "urlVideo")
    var urlVideo: String? = null

    /**
     * Ignored fields are not persisted: they hold styled search text built at runtime and are null
     * after loading from the database.
     */
    @Ignore
    var searchTitle: SpannableStringBuilder? = null

    @Ignore
    var searchDescr: SpannableStringBuilder? = null
}
