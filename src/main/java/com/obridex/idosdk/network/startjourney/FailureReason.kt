/*
 * Holds only the failure reason's type, which may be null.
 */
package com.obridex.idosdk.network.startjourney

import androidx.annotation.Keep

@Keep
data class FailureReason(
    val type: String?,
)
