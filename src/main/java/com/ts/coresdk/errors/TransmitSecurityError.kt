/*
 * Sealed set of error outcomes, each a data class holding only a message, so a when over the
 * subtypes needs no else branch.
 */
package com.ts.coresdk.errors

import androidx.annotation.Keep

@Keep
sealed class TransmitSecurityError {
    @Keep
    data class Disabled(
        val errorMessage: String
    ) : TransmitSecurityError()

    @Keep
    data class InternalError(
        val errorMessage: String
    ) : TransmitSecurityError()

    @Keep
    data class ConnectionError(
        val errorMessage: String
    ) : TransmitSecurityError()

    @Keep
    data class NotSupportedActionError(
        val errorMessage: String
    ) : TransmitSecurityError()
}
