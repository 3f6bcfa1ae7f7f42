/*
 * Bridges an asynchronous key-pair fetch into a coroutine. The suspending caller passes in its
 * Continuation, and onFetchKeyPair resumes it in one of two ways: with a DeviceKey built from the
 * key pair's id and public key data, or with null when the fetch reports an error or returns no
 * key.
 */
package app.ido.device

import com.obridex.idosdk.DeviceKey
import com.obridex.idosdk.IdoSDKModule
import com.ts.coresdk.TSLog
import com.ts.coresdk.crypto.api.ICryptographyCallback
import com.ts.coresdk.crypto.api.KeyPairActionResult
import com.ts.coresdk.crypto.logic.TSRegularKeyPair
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class DeviceKeyFetchCallback(
    private val manager: IdoController,
    private val continuation: Continuation<DeviceKey?>,
) : ICryptographyCallback {

    override fun onFetchKeyPair(result: KeyPairActionResult) {
        if (result is KeyPairActionResult.Error) {
            TSLog.e(
                manager.context,
                IdoSDKModule,
                "Error while fetching device key" + result.error
            )
        } else if (result is KeyPairActionResult.Success) {
            result.keyPair?.also {
                TSLog.d(manager.context, IdoSDKModule, "Successfully loaded device key")
                // Returning right after this resume keeps control from reaching resume(null)
                // below, because resuming a continuation twice throws.
                continuation.resume(DeviceKey(
                    (it as TSRegularKeyPair).keyId,
                    (it as TSRegularKeyPair).publicKeyData
                ))
                return
            } ?: TSLog.w(manager.context, IdoSDKModule, "Couldn't load device key")
        } else {
            return
        }
        continuation.resume(null)
    }
}
