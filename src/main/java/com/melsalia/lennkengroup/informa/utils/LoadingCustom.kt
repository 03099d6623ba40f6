package com.melsalia.lennkengroup.informa.utils

import android.app.Activity
import android.app.ProgressDialog

/**
 * Muestra un diálogo de progreso con el mensaje al crearse; endLoading lo cierra.
 */
class LoadingCustom(context: Activity, mensaje: String) {
    private val dialogo = ProgressDialog(context)

    init {
        dialogo.setMessage(mensaje)
        dialogo.setCancelable(false)
        dialogo.show()
    }

    fun endLoading() {
        if (dialogo.isShowing) dialogo.dismiss()
    }
}
