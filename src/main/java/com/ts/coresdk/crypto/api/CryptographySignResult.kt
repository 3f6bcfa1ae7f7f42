/*
 * Outcome of a non-biometric sign: the signed string, or a message with an optional throwable.
 */
package com.ts.coresdk.crypto.api

import androidx.annotation.Keep

@Keep
sealed interface CryptographySignResult {
    @Keep
    data class Success(val signedString: String) : CryptographySignResult

    @Keep
    data class Failure(val errorMessage: String, val throwable: Throwable?) : CryptographySignResult
}
