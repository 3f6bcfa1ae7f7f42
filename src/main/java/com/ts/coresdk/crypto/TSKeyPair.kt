/*
 * Serves as the base for signing key pairs. It keeps a key tag and the public key data and derives
 * a key id from that data. Sign requests go to TSCryptographyManagerImp.signWithKey. Each subclass
 * supplies the SignatureAuthenticator and turns the shared CryptographyBiometricSignResult into
 * its own callback type.
 */
package com.ts.coresdk.crypto

import android.content.Context
import androidx.annotation.Keep
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.crypto.api.CryptographyBiometricSignResult
import com.ts.coresdk.crypto.api.TSCryptographySignCallback
import com.ts.coresdk.crypto.util.Util

@Keep
abstract class TSKeyPair<CONTEXT : Context, RESULT, CALLBACK : TSCryptographySignCallback<RESULT>>(context: Context, moduleInfo: ITSModuleInfo, internal val keyTag: String, private val publicKeyData: Encryptor.PublicKeyData) : BaseKeyPair {

    override fun getKeyId(): String {
        return keyId
    }

    override fun getKeyType(): String {
        return publicKeyData.type
    }

    override fun getPublicKeyData(): String {
        return publicKeyData.data
    }

    /**
     * Computed once at construction as the hex SHA-256 of the hex form of the public key data, and
     * not reassigned in this class.
     */
    private var keyId: String = Util.calcHexStringEncodedSha256Hash(context.applicationContext, moduleInfo, Util.asciiToHex(publicKeyData.data))

    open fun sign(context: CONTEXT, moduleInfo: ITSModuleInfo, data: ByteArray, callback: CALLBACK) {
        TSCryptographyManagerImp.signWithKey(context, moduleInfo, signatureAuthenticator(callback), keyTag, data, signCallbackAdapter(callback))
    }

    protected abstract fun returnSignResult(result: CryptographyBiometricSignResult, callback: CALLBACK)

    protected abstract fun signatureAuthenticator(callback: CALLBACK): SignatureAuthenticator

    /**
     * Bridges SignResultListener to the subclass callback through returnSignResult, and as an
     * inner class it reaches the enclosing instance.
     */
    inner class signCallbackAdapter(private val callback: CALLBACK): SignResultListener {
        override fun onSignResult(result: CryptographyBiometricSignResult) {
            returnSignResult(result, callback)
        }
    }
}
