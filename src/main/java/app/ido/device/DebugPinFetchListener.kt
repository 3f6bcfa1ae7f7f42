/*
 * Takes the server's reply to a debug-pin request, parses it through the controller's journey
 * manager, and reports the result to the caller's callback on the main thread. A reply with a
 * debug_pin goes to idoSuccess. A reply without one, or a parse that throws, becomes an
 * InternalError. A transport failure in onError becomes a NetworkError.
 */
package app.ido.device

import com.obridex.idosdk.IdoSDKModule
import com.obridex.idosdk.TSIdoCallback
import com.obridex.idosdk.TSIdoErrorCode
import com.obridex.idosdk.TSIdoSdkError
import com.obridex.idosdk.network.debugpin.GetDebugPinServerProvider
import com.ts.coresdk.TSLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class DebugPinFetchListener(
    private val session: IdoController,
    private val callback: TSIdoCallback
) : GetDebugPinServerProvider.ResponseCallback {

    override fun onSuccess(response: String?) {
        val appContext = session.context
        TSLog.d(appContext, IdoSDKModule, "Received debug pin response")

        try {
            // If the parsed data or its debug_pin is null, pin is null and control falls through
            // to the error report below.
            val pin = session.journeyManager.parseStartJourneyResponse(response).data?.debug_pin

            if (pin != null) {
                CoroutineScope(Dispatchers.Main).launch {
                    callback.idoSuccess(pin)
                }
                // Without this return, the missing-pin error below would also be sent after a
                // successful pin.
                return
            }

            TSLog.e(appContext, IdoSDKModule, "Failed to get debug pin")
            CoroutineScope(Dispatchers.Main).launch {
                callback.idoError(
                    TSIdoSdkError(
                        TSIdoErrorCode.InternalError,
                        "Could not get debug pin"
                    )
                )
            }
        } catch (e: Throwable) {
            // Catching Throwable means any failure while parsing is reported with the same
            // InternalError as a missing pin.
            TSLog.e(appContext, IdoSDKModule, "Failed to get debug pin", e)
            CoroutineScope(Dispatchers.Main).launch {
                callback.idoError(
                    TSIdoSdkError(
                        TSIdoErrorCode.InternalError,
                        "Could not get debug pin"
                    )
                )
            }
        }
    }

    override fun onError(error: String?) {
        TSLog.e(session.context, IdoSDKModule, "Couldn't get debug pin error ${error ?: " in comm"}")
        CoroutineScope(Dispatchers.Main).launch {
            // The message is the server's error text when present, otherwise the fixed text.
            callback.idoError(TSIdoSdkError(TSIdoErrorCode.NetworkError, error ?: "Could not get debug pin"))
        }
    }
}
