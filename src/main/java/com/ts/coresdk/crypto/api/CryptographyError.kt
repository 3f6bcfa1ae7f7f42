/*
 * Sealed error family for key generation, key loading and internal failures, each carrying a
 * message and an optional cause.
 */
package com.ts.coresdk.crypto.api

import androidx.annotation.Keep

@Keep
sealed class CryptographyError(
    open val errorMessage: String,
    open val throwable: Throwable?
): BaseCryptographyError {
    /**
     * Each subclass redeclares both properties in its data-class constructor, so equality and
     * toString cover the message and the throwable.
     */
    data class GenerateKeyFailed(override val errorMessage: String, override val throwable: Throwable?): CryptographyError(errorMessage, throwable)

    data class LoadKeyFailed(override val errorMessage: String, override val throwable: Throwable?): CryptographyError(errorMessage, throwable)

    data class InternalError(override val errorMessage: String, override val throwable: Throwable?): CryptographyError(errorMessage, throwable)
}
