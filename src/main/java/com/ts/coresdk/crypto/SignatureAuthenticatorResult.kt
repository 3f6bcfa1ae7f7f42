/*
 * Carries the result of signature authentication: either the Signature handed back by the
 * authenticator or the cryptography error that stopped it.
 */
package com.ts.coresdk.crypto

import androidx.annotation.Keep
import com.ts.coresdk.crypto.logic.CryptographyActionError
import java.security.Signature

@Keep
sealed interface SignatureAuthenticatorResult {

    @Keep
    data class Success(
        val authenticatedSignature: Signature
    ) : SignatureAuthenticatorResult

    @Keep
    data class Failure(
        val error: CryptographyActionError
    ) : SignatureAuthenticatorResult
}
