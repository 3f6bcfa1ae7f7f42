/*
 * Reports a device validation failure as DeviceValidationError. The text is the throwable's
 * message, or its toString() when the message is null, and the throwable itself is passed along.
 */
package app.ido.device

import com.obridex.idosdk.TSIdoCallback
import com.obridex.idosdk.TSIdoErrorCode
import com.obridex.idosdk.TSIdoSdkError

class DeviceValidationErrorHandler(
    private val callback: TSIdoCallback,
    private val error: Throwable,
) {
    fun run() {
        callback.idoError(
            TSIdoSdkError(
                TSIdoErrorCode.DeviceValidationError,
                error.message ?: error.toString(),
                error
            )
        )
    }
}
