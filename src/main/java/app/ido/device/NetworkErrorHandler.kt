/*
 * Reports a NetworkError to the callback and falls back to "Network error occurred" when no
 * message is given, so the error text is never null.
 */
package app.ido.device

import com.obridex.idosdk.TSIdoCallback
import com.obridex.idosdk.TSIdoErrorCode
import com.obridex.idosdk.TSIdoSdkError

class NetworkErrorHandler(
    private val callback: TSIdoCallback,
    private val message: String?,
) {
    fun run() {
        callback.idoError(
            TSIdoSdkError(
                TSIdoErrorCode.NetworkError,
                message ?: "Network error occurred"
            )
        )
    }
}
