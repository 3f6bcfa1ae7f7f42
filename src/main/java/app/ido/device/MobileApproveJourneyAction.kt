/*
 * Starts a mobile-approve journey. start resolves a flow id, builds the request payload from the
 * given headers and options, records that flow id with the journey manager, and sends the payload
 * through the client's mobile-approve server provider. The listener passes errors to
 * handleJourneyError and successful responses to handleJourneyResponse, both with the caller's
 * callback.
 */
package app.ido.device

import com.obridex.idosdk.IdoSDKModule
import com.obridex.idosdk.TSIdoCallback
import com.obridex.idosdk.TSIdoEncryptionMode
import com.obridex.idosdk.TSIdoStartJourneyOptions
import com.ts.coresdk.crypto.session.CryptoSession
import transport.ServerRequest

internal class MobileApproveJourneyAction(
    private val client: JourneyClient,
    private val options: TSIdoStartJourneyOptions?,
    private val headers: Map<String, String>,
    private val callback: TSIdoCallback
) {
    suspend fun start() {
        val payloadFlowId = client.ensureFlowId(options?.flowId)
        val payload = client.buildMobileApprovePayload(headers, options, payloadFlowId)
        client.journeyManager.setErrorMessage(payloadFlowId)
        val server = client.mobileApproveServerProvider
        // Encryption is on only for Full mode; when options is null, this is false.
        val encrypted = options?.encryptionMode == TSIdoEncryptionMode.Full
        server.sendJourneyRequest(payload, object : ServerRequest.Listener {
            override fun onError(mobileResultCode: Int?, errorMessage: String?) {
                client.handleJourneyError(mobileResultCode, errorMessage, callback)
            }

            override fun onSuccess(response: String, cryptoSession: CryptoSession?) {
                client.cryptoSession = cryptoSession
                client.handleJourneyResponse(callback, response)
            }
        }, IdoSDKModule, encrypted)
    }
}
