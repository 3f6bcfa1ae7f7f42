/*
 * Turns a failed start-journey response into an InternalError on the callback. The response's
 * error_message is passed through unchanged as the error text.
 */
package app.ido.device

import com.obridex.idosdk.TSIdoCallback
import com.obridex.idosdk.TSIdoErrorCode
import com.obridex.idosdk.TSIdoSdkError
import com.obridex.idosdk.network.startjourney.StartJourneyResponse

class JourneyErrorHandler(
    private val callback: TSIdoCallback,
    private val response: StartJourneyResponse,
) {
    fun run() {
        callback.idoError(
            TSIdoSdkError(
                TSIdoErrorCode.InternalError,
                response.error_message
            )
        )
    }
}
