/*
 * Pairs a session id with its type, "session_id" unless overridden.
 */
package com.obridex.idosdk.network.mobileapprove

import androidx.annotation.Keep

@Keep
data class SessionIdHeader(
    val session_id: String,
    val type: String = "session_id"
)
