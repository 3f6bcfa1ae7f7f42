/*
 * Result of a biometric signing attempt: either the signed string or a CryptographyActionError
 * explaining the failure.
 */
package com.ts.coresdk.crypto.api

import androidx.annotation.Keep
import com.ts.coresdk.crypto.logic.CryptographyActionError

@Keep
sealed interface CryptographyBiometricSignResult {
    @Keep
    data class Success(val signedString: String) : CryptographyBiometricSignResult

    @Keep
    data class Failure(val error: CryptographyActionError) : CryptographyBiometricSignResult
}
