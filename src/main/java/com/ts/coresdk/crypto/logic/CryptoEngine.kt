/*
 * Declares the crypto operations the SDK relies on: string encryption and decryption scoped by
 * module info, listener-based key generation, password-based secret key derivation,
 * coroutine-based signing and AES, key clearing and keypair loading.
 */
package com.ts.coresdk.crypto.logic

import android.content.Context

import androidx.annotation.Keep

import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.crypto.Encryptor
import com.ts.coresdk.crypto.SignatureAuthenticator

import java.io.IOException
import java.security.GeneralSecurityException

import javax.crypto.SecretKey

@Keep
interface CryptoEngine {

    fun encrypt(
            context: Context,
            data: String,
            moduleConfig: ITSModuleInfo
    ): String
    fun decrypt(
            context: Context,
            data: String,
            moduleConfig: ITSModuleInfo
    ): String

    /**
     * Returns Unit, so the outcome reaches the caller only through the listener.
     */
    fun generateKeys(
            context: Context,
            info: ITSModuleInfo,
            keyTag: String,
            forceGeneration: Boolean,
            keyAlgorithm: String,
            listener: Encryptor.GenerateKeysListener
    )

    fun generateSecretKey(
            password: CharArray,
            salt: ByteArray,
            iterations: Int,
            outputKeyLength: Int,
            algorithm: String
    ): SecretKey

    /**
     * Callers branch on Success or Failure of the result, and must call it from a coroutine.
     */
    suspend fun signWithKey(
            context: Context,
            moduleInfo: ITSModuleInfo,
            authenticator: SignatureAuthenticator,
            keyAlgorithm: String,
            challenge: ByteArray
    ): SignWithKeyResult

    /**
     * Both AES calls wrap their pair of byte arrays in Result, so callers must check for failure
     * before reading it.
     */
    suspend fun encryptAES(context: Context, moduleInfo: ITSModuleInfo, data: ByteArray, key: SecretKey): Result<Pair<ByteArray, ByteArray>>
    suspend fun decryptAES(data: String, key: SecretKey): Result<Pair<ByteArray, ByteArray>>

    fun clearKey(keyTag: String)

    @Throws(IOException::class, GeneralSecurityException::class)
    fun loadKeypairData(context: Context, info: ITSModuleInfo, algorithm: String): TSKeypairData

}
