/*
 * Holds an authentication method's type as a plain, unchecked string.
 */
package com.obridex.idosdk.network.mobileapprove

import androidx.annotation.Keep

@Keep
data class AuthMethods(
    val type: String
)
