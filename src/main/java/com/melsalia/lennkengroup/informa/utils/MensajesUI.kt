/*
 * Shows a short toast with the given text; a null message is passed straight through.
 */
package com.melsalia.lennkengroup.informa.utils

import android.content.Context
import android.widget.Toast

object MensajesUI {
    fun mensajeToast(context: Context, mensaje: String?) {
        Toast.makeText(context, mensaje, Toast.LENGTH_SHORT).show()
    }
}
