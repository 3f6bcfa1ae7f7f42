/*
 * Starts a journey through the client's start-journey server provider and routes the server's
 * answer back to the caller's callback.
 */
package app.ido.device

import com.obridex.idosdk.IdoSDKModule
import com.obridex.idosdk.TSIdoCallback
import com.obridex.idosdk.TSIdoEncryptionMode
import com.obridex.idosdk.TSIdoStartJourneyOptions
import com.ts.coresdk.crypto.session.CryptoSession
import transport.ServerRequest

internal class StartJourneyAction(
    private val client: JourneyClient,
    private val options: TSIdoStartJourneyOptions?,
    private val flowId: String?,
    private val callback: TSIdoCallback
) {
    suspend fun start() {
        val payloadFlowId = client.ensureFlowId(options?.flowId)
        // The payload receives both the constructor's flowId, which may be null, and the id that
        // ensureFlowId resolved from options.
        val payload = client.buildStartJourneyPayload(flowId, options, payloadFlowId)
        client.journeyManager.setErrorMessage(payloadFlowId)
        val server = client.startJourneyServerProvider
        val encrypted = options?.encryptionMode == TSIdoEncryptionMode.Full
        server.sendJourneyRequest(payload, object : ServerRequest.Listener {
            override fun onError(mobileResultCode: Int?, errorMessage: String?) {
                client.handleJourneyError(mobileResultCode, errorMessage, callback)
            }

            override fun onSuccess(response: String, cryptoSession: CryptoSession?) {
                // The crypto session, which may be null, is stored on the client before
                // handleJourneyResponse runs, so that handler sees the session from this response.
                client.cryptoSession = cryptoSession
                client.handleJourneyResponse(callback, response)
            }
        }, IdoSDKModule, encrypted)
    }
}
