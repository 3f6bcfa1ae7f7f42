/*
 * Holds a value with optional format and alternate strings, all nullable.
 */
package com.obridex.idosdk.network.startjourney

import androidx.annotation.Keep

@Keep
internal data class TicketId(
    val value: String?,
    val format: String?,
    val alt: String?
)
