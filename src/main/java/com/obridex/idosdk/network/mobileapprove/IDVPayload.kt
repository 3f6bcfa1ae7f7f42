/*
 * Groups five nullable strings (endpoint, base endpoint, start token, state, session), any of
 * which may be absent.
 */
package com.obridex.idosdk.network.mobileapprove

import androidx.annotation.Keep

@Keep
data class IDVPayload(
    val endpoint: String?,
    val base_endpoint: String?,
    val start_token: String?,
    val state: String?,
    val session: String?
)
