/*
 * Public entry point for the SDK. It holds one IdoController, created lazily under a lock by
 * either initializeSDK overload. The journey, response, push and debug-pin calls read that
 * controller and report NotInitialized, or throw for setPushToken, when it is still null, so
 * initialization must come first. Journeys run as GlobalScope coroutines on Dispatchers.IO, and
 * failures reach the caller through TSIdoCallback, often on the main thread.
 */
package com.obridex.idosdk

import android.content.Context
import android.content.res.Resources
import android.util.Log
import androidx.annotation.Keep
import com.obridex.idosdk.exceptions.TSIdoInitializeException
import com.obridex.idosdk.network.debugpin.DebugPinPayload
import com.ts.coresdk.TSLog
import app.ido.device.DebugPinFetchListener
import app.ido.device.IdoConfig
import app.ido.device.IdoController
import app.ido.device.InternalErrorNotifier2
import idocore.MobileApproveExceptionHandler
import app.ido.device.MobileApproveJourneyAction
import app.ido.device.NoJourneyErrorNotifier
import app.ido.device.StartJourneyAction
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

@Keep
object TSIdo {
    /**
     * Stays null until the first initializeSDK call and is never reset, so options from any later
     * call are ignored.
     */
    private var idoController: IdoController? = null
    /**
     * Makes the null check and the creation one step, so concurrent initializeSDK calls create
     * only one controller.
     */
    private val lock: Any = Any()

    /**
     * Takes the client id and base URL from the app's string resources. Both must be present and
     * non-empty.
     */
    fun initializeSDK(context: Context) {
        val missingKeys = mutableListOf<String>()
        var idoClientId: String? = null
        var idoBaseUrl: String? = null

        try {
            val resources: Resources = context.resources
            val packageName: String = context.packageName

            // getIdentifier returns 0 when the resource does not exist, and getString(0) then
            // throws Resources.NotFoundException. The empty catch absorbs it, leaving null so the
            // key is reported as missing.
            idoClientId = resources.getIdentifier("transmit_security_client_id", "string", packageName)
                ?.let { context.getString(it) }
        } catch (e: Throwable) { }

        // An empty string counts as missing, just like null.
        if (idoClientId == null || idoClientId.isEmpty()) missingKeys.add("transmit_security_client_id")

        try {
            val resources: Resources = context.resources
            val packageName: String = context.packageName

            idoBaseUrl = resources.getIdentifier("transmit_security_base_url", "string", packageName)
                ?.let { context.getString(it) }
        } catch (e: Throwable) { }

        if (idoBaseUrl == null || idoBaseUrl.isEmpty()) missingKeys.add("transmit_security_base_url")

        // All missing keys are reported together. If neither resource exists, the exception lists
        // both names and no controller is created.
        if (missingKeys.isNotEmpty()) throw TSIdoInitializeException(missingKeys)

        synchronized(lock) {
            // If a controller already exists, the call does nothing, even when the resources have
            // changed since.
            if (idoController == null) {
                IdoController().also {
                    idoController = it
                    // The !! operators cannot fail, because the missing-key check has rejected
                    // null values. The application context is passed so the long-lived singleton
                    // does not keep the caller's context.
                    it.init(context = context.applicationContext, clientId = idoClientId!!, options = TSIdoInitOptions(serverPath = idoBaseUrl!!))

                    Log.d("TSIdo", "---------------------------------------------------------------------------------------------------------------------")
                    Log.d("TSIdo", "******************************* IDO SDK 1.0.26.60 was successfully initialized *******************************")
                    Log.d("TSIdo", "---------------------------------------------------------------------------------------------------------------------")
                }
            }
        }
    }

    /**
     * Same once-only creation, but with a caller-supplied client id and options instead of the
     * resource lookup.
     */
    fun initializeSDK(context: Context, clientId: String, options: TSIdoInitOptions) {
        synchronized(lock) {
            if (idoController == null) {
                IdoController().also {
                    idoController = it
                    it.init(context = context.applicationContext, clientId = clientId, options = options)

                    Log.d("TSIdo", "---------------------------------------------------------------------------------------------------------------------")
                    Log.d("TSIdo", "******************************* IDO SDK 1.0.26.60 was successfully initialized *******************************")
                    Log.d("TSIdo", "---------------------------------------------------------------------------------------------------------------------")
                }
            }
        }
    }

    /**
     * Throws because there is no callback to report through. The token goes into the global
     * IdoConfig.pushConfig and replaces any earlier one.
     */
    @Throws(Exception::class)
    fun setPushToken(token: String, type: TSPushTokenType) {
        val controller: IdoController = this.idoController ?: run {
            throw Exception("TSIdo SDK wasn't initialized.")
        }

        TSLog.d(controller.context, IdoSDKModule, "Setting push token")
        IdoConfig.pushConfig = PushConfig(token, type)
    }

    /**
     * The controller handles the chosen option id and the data and delivers the outcome to the
     * callback.
     */
    fun <DATA_TYPE> submitClientResponse(clientResponseOptionId: String, data: DATA_TYPE, callback: TSIdoCallback<TSIdoServiceResponse>) {
        val controller: IdoController = this.idoController ?: run {
            callback.idoError(TSIdoSdkError(errorCode = TSIdoErrorCode.NotInitialized, errorMessage = "TSIdo SDK wasn't initialized."))
            return
        }

        controller.handleClientResponse(clientResponseOptionId, data, callback)
    }

    /**
     * The journey runs on an IO coroutine in GlobalScope, so it is not tied to any lifecycle and
     * keeps running after the caller goes away.
     */
    fun startJourney(journeyId: String, options: TSIdoStartJourneyOptions?, callback: TSIdoCallback<TSIdoServiceResponse>) {
        val controller: IdoController = this.idoController ?: run {
            callback.idoError(TSIdoSdkError(errorCode = TSIdoErrorCode.NotInitialized, errorMessage = "TSIdo SDK wasn't initialized."))
            return
        }

        val action: StartJourneyAction = StartJourneyAction(controller = controller, options = options, journeyId = journeyId, callback = callback)
        // The catch covers exceptions thrown while launching the coroutine; an exception thrown
        // inside perform is not routed here.
        try {
            GlobalScope.launch(Dispatchers.IO) {
                action.perform()
            }
        } catch (t: Throwable) {
            // Report the failure to the caller on the main thread
            CoroutineScope(Dispatchers.Main).launch {
                InternalErrorNotifier2(callback, t).invoke()
            }
        }
    }

    fun generateDebugPin(callback: TSIdoCallback<String>) {
        val controller: IdoController? = this.idoController
        // A journey counts as running only when the manager has a service response whose step id
        // is neither Success nor Rejection.
        if (controller == null) {
            callback.idoError(TSIdoSdkError(errorCode = TSIdoErrorCode.NotInitialized, errorMessage = "TSIdo SDK wasn't initialized."))
            return
        }

        else if (controller.journeyManager?.serviceResponse == null || controller.journeyManager?.serviceResponse?.journeyStepId == TSIdoJourneyActionType.Success.type || controller.journeyManager?.serviceResponse?.journeyStepId == TSIdoJourneyActionType.Rejection.type) {
            // No running journey: report it on the main thread
            CoroutineScope(Dispatchers.Main).launch {
                NoJourneyErrorNotifier(callback).invoke()
            }
            return
        } else {
            // The headers are built here and attached to the debug-pin payload below.
            val requestHeaders = controller.buildRequestHeaders()

            TSLog.d(controller.context, IdoSDKModule, "Generate debug pin")

            // If the flow id or step id is missing, the method returns without calling the
            // callback at all.
            val flowId: String = controller.journeyManager?.journeyState?.flowId ?: return
            val journeyStep: String = controller.journeyManager?.journeyState?.journeyStepId ?: return

            // Sends an empty JSON body together with the headers, flow id, step id and crypto
            // session. DebugPinFetchListener passes the server result to the callback.
            controller.debugPinServerProvider.sendDataToServer(DebugPinPayload(JSONObject(), requestHeaders), DebugPinFetchListener(controller, callback), IdoSDKModule, flowId, journeyStep, controller.cryptoSession)
        }
    }

    /**
     * Unlike startJourney, failures inside the coroutine go to MobileApproveExceptionHandler,
     * which holds the controller and the callback.
     */
    fun startMobileApproveJourney(payload: Map<String, String>, options: TSIdoStartJourneyOptions?, callback: TSIdoCallback<TSIdoServiceResponse>) {
        val controller: IdoController? = this.idoController
        if (controller == null) {
            callback.idoError(TSIdoSdkError(errorCode = TSIdoErrorCode.NotInitialized, errorMessage = "TSIdo SDK wasn't initialized."))
            return
        }

        val exceptionHandler: CoroutineExceptionHandler = MobileApproveExceptionHandler(CoroutineExceptionHandler.Key, controller, callback)

        val action: MobileApproveJourneyAction = MobileApproveJourneyAction(controller = controller, options = options, payload = payload, callback = callback)
        GlobalScope.launch(context = Dispatchers.IO + exceptionHandler) {
            action.perform()
        }
    }

    /**
     * Forwarded straight to TSLog, so it works before or without initialization.
     */
    fun setLoggingEnabled(loggingEnabled: Boolean) {
        TSLog.setLoggingEnabled(loggingEnabled)
    }
}
