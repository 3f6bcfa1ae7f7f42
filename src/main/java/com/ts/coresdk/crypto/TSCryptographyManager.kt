/*
 * Declares the cryptography operations the SDK exposes: loading, generating and deleting keystore
 * key pairs by alias, with or without biometric protection, plus string encryption,
 * passphrase-based key derivation and AES encryption. Key pair operations report through
 * callbacks. The derivation and AES calls are suspending and return Either with the error on the
 * left. The string encrypt and decrypt calls return a nullable String.
 */
package com.ts.coresdk.crypto

import android.content.Context
import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.crypto.api.IBiometricKeyPairSCryptographyCallback
import com.ts.coresdk.crypto.api.ICryptographyCallback
import com.ts.coresdk.crypto.api.IKeyPairSCryptographyCallback
import com.ts.coresdk.crypto.logic.CryptographyActionError
import java.security.AlgorithmParameters
import javax.crypto.SecretKey

@Keep
interface TSCryptographyManager {

    fun loadKeyForSign(context: Context, alias: String, moduleInfo: ITSModuleInfo, callback: IKeyPairSCryptographyCallback)

    /**
     * Takes a FragmentActivity instead of a plain Context, unlike the non-biometric loader.
     */
    fun loadKeyForSignWithBiometric(activity: FragmentActivity, alias: String, moduleInfo: ITSModuleInfo, callback: IBiometricKeyPairSCryptographyCallback)

    fun generateKeyPair(context: Context, alias: String, withBiometricProtection: Boolean, moduleInfo: ITSModuleInfo, callback: ICryptographyCallback)

    fun loadKeyPair(context: Context, alias: String, withBiometricProtection: Boolean, moduleInfo: ITSModuleInfo, callback: ICryptographyCallback)

    /**
     * Reports the outcome as a Boolean return value instead of through a callback.
     */
    fun deletelKey(context: Context, alias: String, moduleInfo: ITSModuleInfo, isBiometricKey: Boolean): Boolean

    fun encrypt(context: Context, dataToEncrypt: String, moduleInfo: ITSModuleInfo): String?

    fun decrypt(context: Context, dataToDecrypt: String, moduleInfo: ITSModuleInfo): String?

    suspend fun generateSecretKey(
        passphraseOrPin: CharArray,
        salt: ByteArray,
        iterations: Int,
        outputKeyLength: Int,
        pbkdfAlgorithm: String
    ): Either<CryptographyActionError, SecretKey>

    /**
     * Returns the ciphertext paired with the cipher's AlgorithmParameters, while decryptAES takes
     * its input as a single String.
     */
    suspend fun encryptAES(
        context: Context,
        moduleInfo: ITSModuleInfo,
        data: ByteArray,
        key: SecretKey
    ): Either<CryptographyActionError,Pair<ByteArray, AlgorithmParameters>>

    suspend fun decryptAES(
        encryptedData: String,
        key: SecretKey
    ): Either<CryptographyActionError,ByteArray>


    fun loadDeviceKey(context: Context, moduleInfo: ITSModuleInfo, callback: ICryptographyCallback)
}
