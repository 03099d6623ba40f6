/*
 * Room entity describing one screen, looked up by id in the Pantalla table.
 */
package com.melsalia.lennkengroup.informa.modelos

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import com.melsalia.lennkengroup.informa.utils.ConvertidorListString

@Entity(tableName = "Pantalla")
class Pantalla{
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    var id: String? = null
    @ColumnInfo(name = "icono")
    var icono: String? = null
    @ColumnInfo(name = "tipoMenu")
    var tipoMenu: String? = null
    /**
     * Room cannot store a List directly, so ConvertidorListString converts between the list and
     * the column named accion, which differs from the property name acciones.
     */
    @TypeConverters(ConvertidorListString::class)
    @ColumnInfo(name = "accion")
    var acciones: List<String>? = null
    @ColumnInfo(name = "colorEncabezado")
    var colorEncabezado: String? = null
}
