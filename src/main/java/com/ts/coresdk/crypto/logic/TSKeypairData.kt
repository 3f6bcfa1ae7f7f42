/*
 * Pairs a key tag with its public key data, as returned by loadKeypairData.
 */
package com.ts.coresdk.crypto.logic

import androidx.annotation.Keep

import com.ts.coresdk.crypto.Encryptor

@Keep
data class TSKeypairData(
        val keyTag: String,
        val publicKeyData: Encryptor.PublicKeyData
)
