/*
 * Handles the device key lookup for device validation and reports to a TSIdoCallback rather than
 * to a coroutine. A loaded key pair goes to the controller's signPayload, together with the
 * journey manager's current device challenge and the challenge string given to this callback.
 * Every failure path instead sends idoError from a newly launched coroutine. The error code
 * depends on the path: DeviceValidationError for a fetch error or a missing key, and InternalError
 * when the journey manager holds no device challenge.
 */
package app.ido.device

import Om.b0_2

import com.obridex.idosdk.IdoSDKModule
import com.obridex.idosdk.TSIdoCallback
import com.obridex.idosdk.TSIdoErrorCode
import com.obridex.idosdk.TSIdoSdkError
import com.ts.coresdk.TSLog
import com.ts.coresdk.crypto.api.ICryptographyCallback
import com.ts.coresdk.crypto.api.KeyPairActionResult
import com.ts.coresdk.crypto.logic.TSRegularKeyPair
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DeviceValidationCallback(
    private val manager: IdoController,
    private val callback: TSIdoCallback,
    private val challenge: String,
) : ICryptographyCallback {

    override fun onFetchKeyPair(result: KeyPairActionResult) {
        if (result is KeyPairActionResult.Error) {
            TSLog.e(
                manager.context,
                IdoSDKModule,
                "Failed to load device key pair for device validation" + result.error
            )
            CoroutineScope(b0_2.c()).launch {
                callback.idoError(
                    TSIdoSdkError(
                        TSIdoErrorCode.DeviceValidationError,
                        result.error.toString()
                    )
                )
            }
        } else if (result is KeyPairActionResult.Success) {
            result.keyPair?.also {
                TSLog.d(manager.context, IdoSDKModule, "Successfully loaded device key for device validation")
                // Inside this block `challenge` is the journey manager's deviceChallenge, while
                // this.challenge is the constructor argument; signPayload receives both, in that
                // order.
                manager.journeyManager.deviceChallenge?.also { challenge ->
                    manager.signPayload(it as TSRegularKeyPair, challenge, this.challenge, callback)
                } ?: run {
                    TSLog.e(manager.context, IdoSDKModule, "Challenge for device validation is null.")
                    CoroutineScope(b0_2.c()).launch {
                        callback.idoError(
                            TSIdoSdkError(
                                TSIdoErrorCode.InternalError,
                                "Challenge for device validation is null."
                            )
                        )
                    }
                }
            } ?: run {
                // Reached only for a Success whose keyPair is null, since an Error result is
                // handled above.
                TSLog.w(manager.context, IdoSDKModule, "Couldn't load device key for device validation")
                CoroutineScope(b0_2.c()).launch {
                    callback.idoError(
                        TSIdoSdkError(
                            TSIdoErrorCode.DeviceValidationError,
                            "Couldn't load device key for device validation"
                        )
                    )
                }
            }
        }
    }
}
