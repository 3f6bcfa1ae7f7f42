/*
 * Reports NoActiveJourney with a fixed message. It calls the callback directly on the current
 * thread instead of posting to the main dispatcher.
 */
package app.ido.device

import com.obridex.idosdk.TSIdoCallback
import com.obridex.idosdk.TSIdoErrorCode
import com.obridex.idosdk.TSIdoSdkError

internal class NoJourneyErrorNotifier(private val callback: TSIdoCallback) {

    fun notifyError() {
        callback.idoError(
            TSIdoSdkError(
                TSIdoErrorCode.NoActiveJourney,
                "Error occurred while trying to generate debug pin since no journey is active."
            )
        )
    }
}
