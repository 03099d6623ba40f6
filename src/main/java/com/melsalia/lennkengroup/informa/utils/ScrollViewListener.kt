/*
 * Callback given a ScrollViewExt's new and previous scroll offsets.
 */
package com.melsalia.lennkengroup.informa.utils

interface ScrollViewListener {
      fun onScrollChanged(scrollView: ScrollViewExt, x: Int, y: Int, oldx: Int, oldy: Int)


}
