/*
 * Handles the result of signing a device-validation challenge and turns it into the next journey
 * step. On success, the signature is wrapped with the key pair's key id into a DeviceValidateInput
 * and sent as an assertion for the stored flow id, and the caller's callback is passed along. On
 * failure, the error is logged and reported to that callback as a DeviceValidationError.
 */
package app.ido.device

import com.obridex.idosdk.DeviceValidateInput
import com.obridex.idosdk.DeviceValidationData
import com.obridex.idosdk.IdoSDKModule
import com.obridex.idosdk.TSIdoCallback
import com.obridex.idosdk.TSIdoErrorCode
import com.obridex.idosdk.TSIdoSdkError
import com.ts.coresdk.TSLog
import com.ts.coresdk.crypto.TSKeyPair
import com.ts.coresdk.crypto.api.CryptographySignResult
import com.ts.coresdk.crypto.api.ICryptographyRegularSignCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChallengeSignCallback(
    private val client: JourneyClient,
    private val flowId: String,
    private val keyPair: TSKeyPair,
    private val callback: TSIdoCallback
) : ICryptographyRegularSignCallback {
    override fun onResult(result: CryptographySignResult) {
        when (result) {
            is CryptographySignResult.Success -> {
                TSLog.d(client.context, IdoSDKModule, "Challenge signed successfully")
                // Pairs the signature with keyPair.keyId so the assertion names the key it was
                // made with.
                result.signedString?.let { signedString ->
                    val assertionRequest = DeviceValidateInput(
                        DeviceValidationData(
                            signedString,
                            keyPair.keyId
                        )
                    )
                    client.sendAssertion(flowId, assertionRequest, callback)
                }
            }
            is CryptographySignResult.Failure -> {
                TSLog.e(client.context, IdoSDKModule, "Failed to sign challenge${result.errorMessage} ${result.throwable.toString()}")
                // Only the error callback is posted to the main dispatcher; the success path calls
                // sendAssertion on whatever thread delivered the result.
                CoroutineScope(Dispatchers.Main).launch {
                    callback.idoError(
                        TSIdoSdkError(TSIdoErrorCode.DeviceValidationError, "Failed to sign challenge ${result.errorMessage}", result.throwable)
                    )
                }
            }
        }
    }
}
