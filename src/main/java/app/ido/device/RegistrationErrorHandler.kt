/*
 * Reports a device registration failure as DeviceRegistrationError. The text is the throwable's
 * message, or its toString() when the message is null, and the throwable itself is passed along.
 */
package app.ido.device

import com.obridex.idosdk.TSIdoCallback
import com.obridex.idosdk.TSIdoErrorCode
import com.obridex.idosdk.TSIdoSdkError

class RegistrationErrorHandler(
    private val callback: TSIdoCallback,
    private val error: Throwable,
) {
    fun run() {
        callback.idoError(
            TSIdoSdkError(
                TSIdoErrorCode.DeviceRegistrationError,
                error.message ?: error.toString(),
                error
            )
        )
    }
}
