/*
 * Tells whether a string cannot parse as a Double; null or blank counts as NaN.
 */
package com.elrifen.impl.util

object NumberUtil {
    fun isNaN(value: String?): Boolean = when {
        value.isNullOrBlank() -> true
        else -> try {
            value.toDouble()
            false
        } catch (e: NumberFormatException) {
            true
        }
    }
}
