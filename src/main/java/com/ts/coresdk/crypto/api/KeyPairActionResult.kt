/*
 * Success may hold a null keyPair, while Error accepts any BaseCryptographyError implementation.
 */
package com.ts.coresdk.crypto.api

import androidx.annotation.Keep
import com.ts.coresdk.crypto.BaseKeyPair

@Keep
sealed interface KeyPairActionResult {
    @Keep
    data class Success(val keyPair: BaseKeyPair?): KeyPairActionResult
    @Keep
    data class Error(val error: BaseCryptographyError): KeyPairActionResult
}
