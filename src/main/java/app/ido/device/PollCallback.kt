/*
 * Receives the two outcomes of a server poll for a journey and routes them back through the
 * controller. A failure is logged, and its code and message go to handleJourneyError. A response
 * is parsed: if it reports a change, the stored payload is sent as an assertion. Otherwise the
 * journey manager's cached service response is dispatched as a success, or an InternalError is
 * reported when no response is cached.
 */
package app.ido.device

import Om.b0_2

import com.obridex.idosdk.IdoSDKModule
import com.obridex.idosdk.TSIdoCallback
import com.obridex.idosdk.TSIdoErrorCode
import com.obridex.idosdk.TSIdoSdkError
import com.obridex.idosdk.network.poll.PollServerProvider
import com.ts.coresdk.TSLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PollCallback(
    private val manager: IdoController,
    private val journeyId: String,
    private val payload: Any,
    private val callback: TSIdoCallback,
) : PollServerProvider.a_2 {
    override fun a(code: Int?, message: String?) {
        TSLog.e(manager.context, IdoSDKModule, "Error while polling: " + message)
        manager.handleJourneyError(code, message, callback)
    }

    override fun a(json: String) {
        val data = manager.journeyManager.parseStartJourneyResponse(json).data
        // A null data block counts as no change, so it takes the same path as change_detected ==
        // false.
        if (data?.change_detected == true) {
            manager.sendAssertion(journeyId, payload, callback)
        } else {
            CoroutineScope(b0_2.c()).launch {
                val serviceResponse = manager.journeyManager.serviceResponse
                if (serviceResponse != null) {
                    manager.dispatchSuccess(serviceResponse, callback)
                } else {
                    CoroutineScope(b0_2.c()).launch {
                        callback.idoError(
                            TSIdoSdkError(
                                TSIdoErrorCode.InternalError,
                                "Could not return ido service response"
                            )
                        )
                    }
                }
            }
        }
    }
}
