/*
 * Lets Room store a List<String> as one JSON string. setListString writes the JSON with Gson, and
 * getListString reads it back through a TypeToken that keeps the List<String> element type at
 * runtime.
 */
package com.melsalia.lennkengroup.informa.utils

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class ConvertidorListString {

    @TypeConverter
    fun getListString(listOfString: String): List<String> {
        val listType: Type = object : TypeToken<List<String>>() {}.type
        return Gson().fromJson(listOfString, listType)
    }

    @TypeConverter
    fun setListString(listOfString: List<String>): String {
        return Gson().toJson(listOfString)
    }
}
