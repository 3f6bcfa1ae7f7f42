/*
 * Turns a caught throwable into an InternalError for the callback. It uses the throwable's
 * message, or its toString when the message is null, and keeps the throwable as the cause.
 */
package app.ido.device

import com.obridex.idosdk.TSIdoCallback
import com.obridex.idosdk.TSIdoErrorCode
import com.obridex.idosdk.TSIdoSdkError

internal class InternalErrorNotifier(private val callback: TSIdoCallback, private val error: Throwable) {

    fun notifyError() {
        callback.idoError(TSIdoSdkError(
            TSIdoErrorCode.InternalError,
            error.message ?: error.toString(),
            error))
    }
}
