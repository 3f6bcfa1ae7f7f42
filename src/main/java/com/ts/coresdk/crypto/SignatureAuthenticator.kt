/*
 * Defines a suspending step that receives a Signature and returns it authenticated or a failure.
 */
package com.ts.coresdk.crypto

import android.content.Context
import androidx.annotation.Keep
import java.security.Signature

@Keep
interface SignatureAuthenticator {
    suspend fun authenticateSignature(
        context: Context,
        signature: Signature
    ): SignatureAuthenticatorResult
}
