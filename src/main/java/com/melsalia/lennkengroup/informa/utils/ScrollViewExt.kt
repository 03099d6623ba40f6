package com.melsalia.lennkengroup.informa.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * ScrollView que avisa sus desplazamientos a un ScrollViewListener.
 */
class ScrollViewExt(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs) {
    private var scrollViewListener: ScrollViewListener? = null

    fun setScrollViewListener(scrollViewListener: ScrollViewListener) {
        this.scrollViewListener = scrollViewListener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollViewListener?.onScrollChanged(this, l, t, oldl, oldt)
    }
}
