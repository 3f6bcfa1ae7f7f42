/*
 * Bundles where a failure came from and why, and either part may be null.
 */
package com.obridex.idosdk.network.startjourney

import androidx.annotation.Keep

@Keep
data class FailureData(
    val source: FailureSource?,
    val reason: FailureReason?,
)
