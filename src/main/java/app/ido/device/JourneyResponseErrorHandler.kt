/*
 * Reports an InternalError with a fixed message when a journey response cannot be processed; no
 * details of the response are attached.
 */
package app.ido.device

import com.obridex.idosdk.TSIdoCallback
import com.obridex.idosdk.TSIdoErrorCode
import com.obridex.idosdk.TSIdoSdkError

class JourneyResponseErrorHandler(
    private val callback: TSIdoCallback,
) {
    fun run() {
        callback.idoError(
            TSIdoSdkError(TSIdoErrorCode.InternalError, "Could not process journey response")
        )
    }
}
