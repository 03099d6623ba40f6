package com.melsalia.lennkengroup.informa.Fragment

/**
 * Keys for the fragment's arguments Bundle. A value must be stored and read under the same key.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
