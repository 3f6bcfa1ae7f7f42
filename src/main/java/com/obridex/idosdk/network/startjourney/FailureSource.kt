/*
 * Records a failure source's action type and its own type, both of which may be null.
 */
package com.obridex.idosdk.network.startjourney

import androidx.annotation.Keep

@Keep
data class FailureSource(
    val action_type: String?,
    val type: String?,
)
