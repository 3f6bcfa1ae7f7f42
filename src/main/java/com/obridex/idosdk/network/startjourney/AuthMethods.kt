/*
 * Holds a single authentication method, identified only by its type string.
 */
package com.obridex.idosdk.network.startjourney

import androidx.annotation.Keep

@Keep
data class AuthMethods(
    val type: String
)
