package app.ido.device

import com.obridex.idosdk.TSIdoCallback
import com.obridex.idosdk.TSIdoInstruction
import com.obridex.idosdk.TSIdoSdkError
import com.obridex.idosdk.TSIdoServiceResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Callback that only accepts [TSIdoServiceResponse] and hands it to the [controller]; errors go to the passed [callback].
 */
internal class ForwardingIdoCallback(private val controller: IdoController, private val callback: TSIdoCallback) : TSIdoCallback {
    override fun idoSuccess(result: Any) {
        // Any result that is not a TSIdoServiceResponse throws ClassCastException here, on the
        // calling thread.
        controller.dispatchSuccess(result as TSIdoServiceResponse, callback)
    }

    override fun idoError(error: TSIdoSdkError) {
        // Errors are posted to the main thread in a fresh scope that nothing here cancels. The
        // controller decides which thread success is delivered on.
        CoroutineScope(Dispatchers.Main).launch {
            callback.idoError(error)
        }
    }

    override fun idoInstruction(instruction: TSIdoInstruction) {
        // No-op
    }
}
