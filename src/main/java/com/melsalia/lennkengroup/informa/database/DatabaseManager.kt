/*
 * Wraps the database's query interface to store and read items, menu entries and screens by screen
 * id. The add methods stamp every element with the given idPantalla and then insert the list in
 * one call, and they skip the call when the list is empty. The getters need a non-null id, because
 * !! throws on null.
 */
package com.melsalia.lennkengroup.informa.database

import com.melsalia.lennkengroup.informa.modelos.Item
import com.melsalia.lennkengroup.informa.modelos.MenuG
import com.melsalia.lennkengroup.informa.modelos.Pantalla

class DatabaseManager(var db: AppDatabase) {

    fun addItems(items: List<Item>, idPantalla: String?) {
        if (items.size > 0) {
            // map returns the same objects, so the caller's elements get idPantalla set as well.
            val items = items.map {
                it.idPantalla = idPantalla
                it
            }.toList()
            db.consultas().insertItems(items)
        }
    }

    fun addMenuG(menuG: List<MenuG>, idPantalla: String?) {
        if (menuG.size > 0) {
            val menuG = menuG.map {
                it.idPantalla = idPantalla
                it
            }.toList()
            db.consultas().insertGlosario(menuG)
        }
    }

    fun addPantalla(pantalla: Pantalla) {
        db.consultas().insertPantalla(pantalla)
    }

    fun getItems(idPantalla: String?): List<Item> {
        return db.consultas().getItems(idPantalla!!)
    }

    fun getMenG(idPantalla: String?): List<MenuG> {
        return db.consultas().getMenuG(idPantalla!!)
    }

    fun getPantalla(idPantalla: String?): Pantalla {
        return db.consultas().getPantalla(idPantalla!!)
    }

}
