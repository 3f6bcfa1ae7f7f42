/*
 * Passes whatever the journey manager's handleResponse returns for this journey id straight to
 * idoSuccess.
 */
package app.ido.device

import com.obridex.idosdk.TSIdoCallback

class JourneySuccessHandler(
    private val callback: TSIdoCallback,
    private val manager: IdoController,
    private val journeyId: String,
) {
    fun run() {
        callback.idoSuccess(manager.journeyManager.handleResponse(journeyId))
    }
}
