/*
 * Wraps the platform CookieManager lookup so any throwable is logged and null is returned instead.
 * IllegalArgumentException is logged without its stack trace.
 */
package com.elrifen.impl.connection

import com.elrifen.impl.configuration.Logger

object CookieManager {
    private val logger: Logger = Logger.getInstance("BC_CONNECTOR")

    fun getInstance(): android.webkit.CookieManager? {
        return runCatching {
            android.webkit.CookieManager.getInstance()
        }.onFailure { e ->
            if (e is IllegalArgumentException) {
                logger.error("Unable to retrieve CookieManager: ${e.message}")
            } else {
                logger.error("Exception caught when retrieving a CookieManager: ${e.message}", e)
            }
        }.getOrNull()
    }
}
