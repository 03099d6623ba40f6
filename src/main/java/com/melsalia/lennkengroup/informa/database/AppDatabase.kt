/*
 * Declares the Room database holding the Item, Pantalla and MenuG tables, with list fields stored
 * through ConvertidorListString, and exposes its queries through consultas(). The companion keeps
 * one lazily built instance: getAppDataBase builds it on the first call and returns the same
 * object afterwards, and destroyInstance clears it so that the next call builds a new one.
 */
package com.melsalia.lennkengroup.informa.database

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.melsalia.lennkengroup.informa.interfaces.ConsultasSQL
import com.melsalia.lennkengroup.informa.modelos.Item
import com.melsalia.lennkengroup.informa.modelos.MenuG
import com.melsalia.lennkengroup.informa.modelos.Pantalla
import com.melsalia.lennkengroup.informa.utils.ConvertidorListString

@Database(entities = [Item::class, Pantalla::class, MenuG::class], version = 1)
@TypeConverters(ConvertidorListString::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun consultas(): ConsultasSQL

    companion object {
        private var INSTANCE: AppDatabase? = null

        fun getAppDataBase(context: Context): AppDatabase {
            if (INSTANCE == null) {
                INSTANCE = Room.databaseBuilder(
                        context.applicationContext,
                        AppDatabase::class.java,
                        "Informa-database")
                        .allowMainThreadQueries() // queries run on the main thread
                        .build()
            }
            return INSTANCE!!
        }

        // eliminar los valores cargados del patron singleton.
        fun destroyInstance() {
            INSTANCE = null
        }
    }
}
