/*
 * Reports any Throwable to a TSIdoCallback as an InternalError, using its message or, when that is
 * null, its toString().
 */
package app.ido.device

import com.obridex.idosdk.TSIdoCallback
import com.obridex.idosdk.TSIdoErrorCode
import com.obridex.idosdk.TSIdoSdkError

internal class InternalErrorNotifier2(
    private val callback: TSIdoCallback,
    private val error: Throwable
) {
    fun notifyError() {
        callback.idoError(
            TSIdoSdkError(
                TSIdoErrorCode.InternalError,
                error.message ?: error.toString(),
                error
            )
        )
    }
}
