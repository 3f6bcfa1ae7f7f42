/*
 * Exposes the SDK's cryptographic operations as one shared object that implements
 * TSCryptographyManager. The calls fall into three groups. Suspend AES and key-derivation calls
 * return an Either. Synchronous string encryption, decryption and key deletion return plain
 * values. Key-pair generation and loading deliver their result through a callback instead of a
 * return value.
 */
package com.ts.coresdk.crypto.api

import android.content.Context
import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.crypto.Either
import com.ts.coresdk.crypto.TSCryptographyManager
import com.ts.coresdk.crypto.TSCryptographyManagerImp
import com.ts.coresdk.crypto.logic.CryptographyActionError
import java.security.AlgorithmParameters
import javax.crypto.SecretKey

/**
 * Public entry point. Every member forwards its arguments unchanged to TSCryptographyManagerImp
 * and adds no checks, so empty or zero inputs reach the implementation as given.
 */
@Keep
object CryptographyManager : TSCryptographyManager {

    /**
     * Fixed at initialisation to the TSCryptographyManagerImp object, so every instance-free call
     * shares the same implementation state.
     */
    private val delegate: TSCryptographyManagerImp = TSCryptographyManagerImp

    /**
     * Suspend calls report failure on Either's left. The callback-based calls below report through
     * the supplied callback instead.
     */
    override suspend fun decryptAES(
        encryptedData: String,
        key: SecretKey
    ): Either<CryptographyActionError, ByteArray> {
        return delegate.decryptAES(encryptedData, key)
    }

    /**
     * On success the right side pairs the output bytes with the AlgorithmParameters the delegate
     * produced; this method does not inspect or store either.
     */
    override suspend fun encryptAES(
        context: Context,
        moduleInfo: ITSModuleInfo,
        data: ByteArray,
        key: SecretKey
    ): Either<CryptographyActionError, Pair<ByteArray, AlgorithmParameters>> {
        return delegate.encryptAES(context, moduleInfo, data, key)
    }

    /**
     * Nothing here clears passphraseOrPin after the call, so the caller keeps ownership of the
     * array and any wiping of it. The algorithm name is passed as a String and is not validated
     * here.
     */
    override suspend fun generateSecretKey(
        passphraseOrPin: CharArray,
        salt: ByteArray,
        iterations: Int,
        outputKeyLength: Int,
        pbkdfAlgorithm: String
    ): Either<CryptographyActionError, SecretKey> {
        return delegate.generateSecretKey(
            passphraseOrPin,
            salt,
            iterations,
            outputKeyLength,
            pbkdfAlgorithm
        )
    }

    /**
     * Unlike the suspend calls, this returns a bare String with no error channel, so how failures
     * surface depends entirely on the delegate.
     */
    override fun decrypt(
        context: Context,
        dataToDecrypt: String,
        moduleInfo: ITSModuleInfo
    ): String {
        return delegate.decrypt(context, dataToDecrypt, moduleInfo)
    }

    /**
     * Returns the delegate's Boolean unchanged. isBiometricKey is forwarded so the delegate can
     * pick the matching key.
     */
    override fun deletelKey(
        context: Context,
        alias: String,
        moduleInfo: ITSModuleInfo,
        isBiometricKey: Boolean
    ): Boolean {
        return delegate.deletelKey(context, alias, moduleInfo, isBiometricKey)
    }

    /**
     * Synchronous counterpart to decrypt with the same argument shape; it returns the delegate's
     * String directly.
     */
    override fun encrypt(
        context: Context,
        dataToEncrypt: String,
        moduleInfo: ITSModuleInfo
    ): String {
        return delegate.encrypt(context, dataToEncrypt, moduleInfo)
    }

    /**
     * Returns nothing; the outcome reaches the caller only through callback, and
     * withBiometricProtection is passed on untouched.
     */
    override fun generateKeyPair(
        context: Context,
        alias: String,
        withBiometricProtection: Boolean,
        moduleInfo: ITSModuleInfo,
        callback: ICryptographyCallback
    ) {
        delegate.generateKeyPair(context, alias, withBiometricProtection, moduleInfo, callback)
    }

    override fun loadDeviceKey(
        context: Context,
        moduleInfo: ITSModuleInfo,
        callback: ICryptographyCallback
    ) {
        delegate.loadDeviceKey(context, moduleInfo, callback)
    }

    override fun loadKeyForSign(
        context: Context,
        alias: String,
        moduleInfo: ITSModuleInfo,
        callback: IKeyPairSCryptographyCallback
    ) {
        delegate.loadKeyForSign(context, alias, moduleInfo, callback)
    }

    /**
     * This is the only call that takes a FragmentActivity rather than a Context, so it must be
     * called with a hosting activity.
     */
    override fun loadKeyForSignWithBiometric(
        activity: FragmentActivity,
        alias: String,
        moduleInfo: ITSModuleInfo,
        callback: IBiometricKeyPairSCryptographyCallback
    ) {
        delegate.loadKeyForSignWithBiometric(activity, alias, moduleInfo, callback)
    }

    /**
     * Same arguments and callback type as generateKeyPair, differing only in which delegate
     * operation runs.
     */
    override fun loadKeyPair(
        context: Context,
        alias: String,
        withBiometricProtection: Boolean,
        moduleInfo: ITSModuleInfo,
        callback: ICryptographyCallback
    ) {
        delegate.loadKeyPair(context, alias, withBiometricProtection, moduleInfo, callback)
    }

}
