package com.melsalia.lennkengroup.informa.utils

/**
 * Holds the developer API key.
 */
object DeveloperKey {
    /**
     * Read-only value compiled into the app.
     */
    val DEVELOPER_KEY = "YOUR_DEVELOPER_KEY"
}
