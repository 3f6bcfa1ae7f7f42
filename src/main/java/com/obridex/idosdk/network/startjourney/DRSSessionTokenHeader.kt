/*
 * Carries a single non-null token string for a session token header.
 */
package com.obridex.idosdk.network.startjourney

import androidx.annotation.Keep

@Keep
data class DRSSessionTokenHeader(
    val token: String,
)
