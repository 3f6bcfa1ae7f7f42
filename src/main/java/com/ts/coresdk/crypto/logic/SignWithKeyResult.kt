/*
 * Holds the outcome of signing: a Success with the signed string, or a Failure carrying a
 * CryptographyActionError.
 */
package com.ts.coresdk.crypto.logic

import androidx.annotation.Keep

@Keep
sealed interface SignWithKeyResult {

    @Keep
    data class Success(
        val signedString: String,
    ): SignWithKeyResult

    @Keep
    data class Failure(
        val error: CryptographyActionError
    ): SignWithKeyResult
}
