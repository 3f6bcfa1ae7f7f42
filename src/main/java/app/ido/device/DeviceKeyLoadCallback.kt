/*
 * Resumes a suspended caller with the loaded TSRegularKeyPair and turns each failure into an
 * exception rather than a null. Both an Error result and a Success with no key pair resume the
 * continuation with an Exception.
 */
package app.ido.device

import com.obridex.idosdk.IdoSDKModule
import com.ts.coresdk.TSLog
import com.ts.coresdk.crypto.api.ICryptographyCallback
import com.ts.coresdk.crypto.api.KeyPairActionResult
import com.ts.coresdk.crypto.logic.TSRegularKeyPair
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class DeviceKeyLoadCallback(
    private val manager: IdoController,
    private val continuation: Continuation<TSRegularKeyPair>,
) : ICryptographyCallback {

    override fun onFetchKeyPair(result: KeyPairActionResult) {
        if (result is KeyPairActionResult.Error) {
            TSLog.e(
                manager.context,
                IdoSDKModule,
                "Failed to load device key pair" + result.error
            )
            // The caller sees the error only as this exception's message text, taken from the
            // error's toString().
            continuation.resumeWithException(Exception(result.error.toString()))
        } else if (result is KeyPairActionResult.Success) {
            result.keyPair?.also {
                TSLog.d(manager.context, IdoSDKModule, "Successfully loaded device key")
                // The cast throws ClassCastException if the key pair is another implementation,
                // and the return skips the null-key branch.
                continuation.resume(it as TSRegularKeyPair)
                return
            } ?: run {
                TSLog.w(manager.context, IdoSDKModule, "Couldn't load device key, key is null")
                continuation.resumeWithException(Exception("Couldn't load device key, key is null"))
            }
        }
    }
}
