package com.melsalia.lennkengroup.informa.Fragment

/**
 * These are file-private, so other files in this package can declare the same names without a
 * clash.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
