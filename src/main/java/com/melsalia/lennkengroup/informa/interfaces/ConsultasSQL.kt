/*
 * Room DAO that writes and reads cached menu entries, items and screens, with each read filtered
 * by a screen id. Every insert uses REPLACE, so a row whose primary key already exists is
 * overwritten instead of making the insert fail.
 */
package com.melsalia.lennkengroup.informa.interfaces

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.melsalia.lennkengroup.informa.modelos.Item
import com.melsalia.lennkengroup.informa.modelos.MenuG
import com.melsalia.lennkengroup.informa.modelos.Pantalla

@Dao
interface ConsultasSQL {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertGlosario(glosarios: List<MenuG>)


    @Query("SELECT * FROM MenuG WHERE idPantalla = :idPantalla")
    fun getMenuG(idPantalla: String): List<MenuG>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertItems(items: List<Item>)

    /**
     * Items titled exactly 'Inicio' are left out, and so are items with a null titulo, because an
     * SQL comparison with NULL is never true.
     */
    @Query("SELECT * FROM Item WHERE idPantalla = :idPantalla AND titulo != 'Inicio' ")
    fun getItems(idPantalla: String): List<Item>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPantalla(pantallas: Pantalla)

    @Query("SELECT * FROM Pantalla WHERE id = :idPantalla")
    fun getPantalla(idPantalla: String): Pantalla
}
