/*
 * Lists the ways a biometric key operation can fail. Three cases carry a message and an optional
 * throwable for load, generation and internal failures, and six singletons report biometric
 * availability states.
 */
package com.ts.coresdk.crypto.api

import androidx.annotation.Keep

@Keep
sealed interface CryptographyBiometricError : BaseCryptographyError {
    @Keep
    data class LoadKeyFailed(
        val errorMessage: String,
        val throwable: Throwable?
    ) : CryptographyBiometricError

    @Keep
    data class GenerateKeyFailed(
        val errorMessage: String,
        val throwable: Throwable?
    ) : CryptographyBiometricError

    @Keep
    data class InternalError(
        val errorMessage: String,
        val throwable: Throwable?
    ) : CryptographyBiometricError

    /**
     * These singleton cases carry no data, so callers match them by identity in a when.
     */
    @Keep
    object BiometricErrorNoHardware : CryptographyBiometricError

    @Keep
    object BiometricErrorHWUnavailable : CryptographyBiometricError

    @Keep
    object BiometricErrorNonEnrolled : CryptographyBiometricError

    @Keep
    object BiometricErrorSecurityUpdateRequired : CryptographyBiometricError

    @Keep
    object BiometricErrorUnsupported: CryptographyBiometricError

    @Keep
    object BiometricErrorStatusUnknown: CryptographyBiometricError
}
