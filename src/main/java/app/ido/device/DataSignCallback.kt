/*
 * Adapts the callback-style signing API for a suspending caller. The held Continuation<String> is
 * resumed with the signed string on success, or with an exception on failure, so the suspended
 * code either receives the signature or sees the error thrown.
 */
package app.ido.device

import com.obridex.idosdk.IdoSDKModule
import com.ts.coresdk.TSLog
import com.ts.coresdk.crypto.api.CryptographySignResult
import com.ts.coresdk.crypto.api.ICryptographyRegularSignCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class DataSignCallback(
    private val client: JourneyClient,
    private val continuation: Continuation<String>
) : ICryptographyRegularSignCallback {
    override fun onResult(result: CryptographySignResult) {
        when (result) {
            is CryptographySignResult.Success -> {
                TSLog.d(client.context, IdoSDKModule, "Data signed successfully")
                result.signedString?.let { signedString ->
                    continuation.resume(signedString)
                }
            }
            is CryptographySignResult.Failure -> {
                TSLog.e(client.context, IdoSDKModule, "Failed to sign data${result.errorMessage} ${result.throwable.toString()}")
                // When the failure carries no throwable, a plain Exception built from errorMessage
                // is thrown into the caller instead.
                continuation.resumeWithException(
                    result.throwable ?: Exception(result.errorMessage)
                )
            }
        }
    }
}
