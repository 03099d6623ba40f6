/*
 * Offers a nullable LiveData of Item to observers through getItem.
 */
package com.melsalia.lennkengroup.informa.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.melsalia.lennkengroup.informa.modelos.Item

class ItemViewModel : ViewModel(){

    private val item: LiveData<Item>? = null

    fun getItem() : LiveData<Item>? {
        return item;
    }
}
