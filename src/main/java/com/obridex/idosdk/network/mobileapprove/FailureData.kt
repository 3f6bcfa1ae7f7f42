/*
 * Pairs a failure source with a reason; either may be null.
 */
package com.obridex.idosdk.network.mobileapprove

import androidx.annotation.Keep

@Keep
data class FailureData(
    val source: FailureSource?,
    val reason: FailureReason?,
)
