/*
 * Holds a failure reason's type string, which may be null.
 */
package com.obridex.idosdk.network.mobileapprove

import androidx.annotation.Keep

@Keep
data class FailureReason(
    val type: String?
)
