/*
 * Process-wide mutable flags and values held in one singleton; any caller may change them, and a
 * process restart brings back these defaults.
 */
package com.melsalia.lennkengroup.informa.utils

import com.melsalia.lennkengroup.informa.R

object Constant {
    var isToggle = true
    var isNavClicked = false
    var nav_clicked = 0
    var color = -12887656
    var theme = R.style.AppTheme
}
