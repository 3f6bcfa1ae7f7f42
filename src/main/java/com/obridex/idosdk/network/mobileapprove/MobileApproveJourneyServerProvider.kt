/*
 * Posts a start-journey payload to the mobile approve endpoint and reports the outcome through a
 * JourneyState callback. The crypto-aware entry point either hands off to startCryptoSession or
 * calls internalSendDataToServer directly with no session. internalSendDataToServer builds the API
 * service through TSNetworkManager and enqueues one call. A successful body goes to onSuccess when
 * a session is present and to onResponse otherwise. Every other outcome, including exceptions
 * thrown while building the call, ends in onFailure with an optional code and a message.
 */
package com.obridex.idosdk.network.mobileapprove

import android.content.Context

import androidx.annotation.Keep

import com.obridex.idosdk.IdoSDKModule
import com.obridex.idosdk.network.startjourney.StartJourneyPayload
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.TSCall
import com.ts.coresdk.TSCallback
import com.ts.coresdk.TSLog
import com.ts.coresdk.TSNetworkManager
import com.ts.coresdk.TSNetworkResponse
import com.ts.coresdk.crypto.session.CryptoSession

import provider.JourneyState

import sender.DataSender

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * locale is used only as a query parameter on the request; resourceUri defaults to null.
 */
@Keep
class MobileApproveJourneyServerProvider(
    override val context: Context,
    override val serverUrl: String,
    override val appId: String,
    override val resourceUri: String? = null,
    val locale: String? = null
) : JourneyState<StartJourneyPayload>(context, serverUrl, appId, resourceUri),
    DataSender<StartJourneyPayload, JourneyState.Callback> {

    override fun sendDataToServer(
        payload: StartJourneyPayload,
        callback: Callback?,
        moduleInfo: ITSModuleInfo,
        isCryptoSession: Boolean,
        cryptoSession: CryptoSession?
    ) {
        // The crypto path delegates with the payload's own headers and returns, so no plain
        // request is sent from here.
        if (isCryptoSession) {
            startCryptoSession(payload, payload.headers, callback, moduleInfo)
            return
        }
        // With session = null, a successful reply is delivered through onResponse rather than
        // onSuccess.
        internalSendDataToServer(payload, callback, moduleInfo, session = null)
    }

    override fun sendDataToServer(payload: StartJourneyPayload, callback: Callback?, moduleInfo: ITSModuleInfo) {
        TODO("Not yet implemented")
    }

    override fun sendDataToServer(dataList: List<StartJourneyPayload>, callback: Callback?, moduleInfo: ITSModuleInfo) {
        TODO("Not yet implemented")
    }

    override fun internalSendDataToServer(
        payload: StartJourneyPayload,
        callback: Callback?,
        moduleInfo: ITSModuleInfo,
        session: CryptoSession?
    ) {
        // Stays null if the service cannot be created, which later triggers the fixed "service API
        // error" failure.
        var call: TSCall<ResponseBody>? = null

        try {
            // The service is bound to serverUrl and moduleInfo, with the crypto session (null on
            // the plain path) passed as the last argument.
            val service = TSNetworkManager.create(
                context,
                moduleInfo,
                serverUrl,
                null,
                MobileApproveJourneyApiService::class.java,
                false,
                null,
                false,
                null,
                session
            )

            if (service != null) {
                // tenantID fills clientId. Retrofit leaves out query parameters whose value is
                // null, so a missing resourceUri or locale is simply not sent.
                call = service.sendStartMobileApprove(moduleInfo.tenantID(), appId, resourceUri, locale, payload)
            }

            // When call is null, the elvis after enqueue reports the fixed failure message
            // instead.
            call?.enqueue(object : TSCallback {
                override fun success(response: TSNetworkResponse) {
                    when (response) {
                        is TSNetworkResponse.Success<*> -> {
                            // string() reads the OkHttp body once; a null body yields a null
                            // jsonString, which is still passed on.
                            val jsonString = (response.body as ResponseBody?)?.string()

                            TSLog.d(context,IdoSDKModule,"Server response: $jsonString")

                            // A non-null session means the request came through the crypto path,
                            // so the session is handed back with the body.
                            if (session != null) {
                                callback?.onSuccess(jsonString, session)
                            } else {
                                callback?.onResponse(jsonString)
                            }
                        }

                        else -> {
                            // Non-Success responses can also arrive here. ApiError gives its HTTP
                            // code and body text; any other type gives a null code and its
                            // toString().
                            callback?.let {
                                val (code, message) = when (response) {
                                    is TSNetworkResponse.ApiError -> {
                                        response.code to response.body.string()
                                    }

                                    else -> {
                                        null to response.toString()
                                    }
                                }
                                it.onFailure(code, message)
                            }
                        }
                    }
                }

                override fun error(response: TSNetworkResponse) {
                    // Without a callback there is no one to report to, so the body is never read.
                    if (callback == null) return

                    // Builds a (code, message) pair. UnknownError reports directly to keep its
                    // code, falling back to toString() when the error or its message is null.
                    // TSExternalNetworkError uses its error value as the message.
                    val errorMessage = when (response) {
                        is TSNetworkResponse.ApiError ->
                            response.code to (response.body.string())

                        is TSNetworkResponse.TSNetworkError ->
                            null to (response.error.message)

                        is TSNetworkResponse.UnknownError ->
                            return callback.onFailure(
                                response.code,
                                response.error?.message ?: response.toString()
                            )

                        is TSNetworkResponse.TSExternalNetworkError ->
                            null to response.error

                        else ->
                            null to response.toString()
                    }

                    callback.onFailure(errorMessage.first, errorMessage.second)
                }
            }) ?: callback?.onFailure(null, "Mobile Approve service API error")
        } catch (e: Throwable) {
            // Catching Throwable means a failure while creating the service or the call reaches
            // the callback as onFailure(null, e.toString()) instead of propagating.
            TSLog.e(context,IdoSDKModule,"Failed to send request", e)
            callback?.onFailure(null, e.toString())
        }
    }

    /**
     * Retrofit interface that TSNetworkManager.create turns into the service used above.
     */
    @Keep
    interface MobileApproveJourneyApiService {

        /**
         * The path is relative to serverUrl, and the payload is sent as the JSON request body.
         */
        @POST("api/v2/auth/mobile_approve")
        @Headers("content-type: application/json; charset=UTF-8")
        fun sendStartMobileApprove(
            @Query("clientId") clientId: String?,
            @Query("aid") aid: String?,
            @Query("resource") resource: String?,
            @Query("locale") locale: String?,
            @Body startJourneyPayload: StartJourneyPayload,
        ): TSCall<ResponseBody>
    }
}
