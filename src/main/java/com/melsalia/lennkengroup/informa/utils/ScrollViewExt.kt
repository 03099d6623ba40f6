package com.melsalia.lennkengroup.informa.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView

/**
 * ScrollView que avisa sus desplazamientos a un ScrollViewListener.
 */
class ScrollViewExt(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs) {
    private var scrollViewListener: ScrollViewListener? = null

    fun setScrollViewListener(scrollViewListener: ScrollViewListener) {
        this.scrollViewListener = scrollViewListener
    }

    // El hijo se mide con alto libre y sin tamaño (como antes de API 23), para que la lista de
    // adentro acomode todas sus filas y no solo las que caben en pantalla.
    override fun measureChildWithMargins(child: View, anchoPadre: Int, anchoUsado: Int, altoPadre: Int, altoUsado: Int) {
        super.measureChildWithMargins(child, anchoPadre, anchoUsado, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), altoUsado)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollViewListener?.onScrollChanged(this, l, t, oldl, oldt)
    }
}
