/*
 * Authentication method kinds with wire strings; only WebAuthn, sent as "webauthn".
 */
package com.obridex.idosdk.network.mobileapprove

import androidx.annotation.Keep

@Keep
enum class AuthMethodType(val type: String) {
    WebAuthn("webauthn")
}
