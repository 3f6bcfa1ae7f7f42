/*
 * Identifies where a failure came from by nullable action type and type strings.
 */
package com.obridex.idosdk.network.mobileapprove

import androidx.annotation.Keep

@Keep
data class FailureSource(
    val action_type: String?,
    val type: String?
)
