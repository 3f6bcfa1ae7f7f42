package com.ts.coresdk.crypto.api

import androidx.annotation.Keep

/**
 * Texts shown in the biometric prompt when signing with a key pair
 */
@Keep
data class KeyPairSignBiometricPromptTexts(
    val title: String,
    val subTitle: String?,
    val negativeButton: String,
)
