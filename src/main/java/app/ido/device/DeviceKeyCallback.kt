/*
 * Handles the outcome of loading the device key pair that is used to register a device. On success
 * with a pair, it builds a DeviceKey from the key id and public key data. It then passes that key
 * and the device name to the controller's sendAssertion, along with the same caller callback. A
 * success that carries no pair, and an Error result, both report DeviceRegistrationError to the
 * callback, posted on the main thread.
 */
package app.ido.device

import com.obridex.idosdk.DeviceKey
import com.obridex.idosdk.DeviceRegisterInput
import com.obridex.idosdk.IdoSDKModule
import com.obridex.idosdk.TSIdoCallback
import com.obridex.idosdk.TSIdoErrorCode
import com.obridex.idosdk.TSIdoSdkError
import com.ts.coresdk.TSLog
import com.ts.coresdk.crypto.api.ICryptographyCallback
import com.ts.coresdk.crypto.api.KeyPairActionResult
import com.ts.coresdk.crypto.logic.TSRegularKeyPair
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class DeviceKeyCallback(
    private val session: IdoController,
    private val callback: TSIdoCallback,
    private val deviceName: String
) : ICryptographyCallback {

    override fun onFetchKeyPair(result: KeyPairActionResult) {
        when (result) {
            is KeyPairActionResult.Success -> {
                val keyPair = result.keyPair
                if (keyPair != null) {
                    TSLog.d(
                        session.context,
                        IdoSDKModule,
                        "Successfully loaded device key for device registration"
                    )
                    // The pair is cast to TSRegularKeyPair to read its keyId. Its publicKeyData
                    // comes from the same object.
                    val deviceKey = DeviceKey((keyPair as TSRegularKeyPair).keyId, keyPair.publicKeyData)
                    // Unlike the error paths, this call is not posted to the main dispatcher. It
                    // runs on whichever thread delivered onFetchKeyPair.
                    session.sendAssertion(
                        deviceName,
                        DeviceRegisterInput(deviceKey),
                        callback
                    )
                } else {
                    TSLog.w(session.context, IdoSDKModule, "Couldn't load device key")
                    CoroutineScope(Dispatchers.Main).launch {
                        callback.idoError(
                            TSIdoSdkError(
                                TSIdoErrorCode.DeviceRegistrationError,
                                "Couldn't load device key for device registration"
                            )
                        )
                    }
                }
            }
            is KeyPairActionResult.Error -> {
                TSLog.e(
                    session.context,
                    IdoSDKModule,
                    "Failed to load device key pair for device registration${result.error}"
                )
                CoroutineScope(Dispatchers.Main).launch {
                    callback.idoError(
                        TSIdoSdkError(
                            TSIdoErrorCode.DeviceRegistrationError,
                            result.error.toString()
                        )
                    )
                }
            }
        }
    }
}
