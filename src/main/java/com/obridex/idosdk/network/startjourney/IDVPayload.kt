/*
 * Holds two endpoints, a start token, a state and a session string, and any of them may be null.
 */
package com.obridex.idosdk.network.startjourney

import androidx.annotation.Keep

@Keep
data class IDVPayload(
    val endpoint: String?,
    val base_endpoint: String?,
    val start_token: String?,
    val state: String?,
    val session: String?
)
