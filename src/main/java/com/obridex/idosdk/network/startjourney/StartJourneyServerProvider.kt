/*
 * Posts a start-journey payload to the anonymous invoke endpoint and reports the outcome through a
 * Callback. The sendDataToServer overloads choose the route: with the crypto-session flag set, the
 * payload and its headers go to startCryptoSession; otherwise internalSendDataToServer sends with
 * no session. That method builds the API service through TSNetworkManager, enqueues the call and
 * maps each error response kind to onError. Successful responses go to handleSucessResponse, which
 * turns the body into a string for onSuccess. The callback may be null on every path, and then
 * results are dropped without notice.
 */
package com.obridex.idosdk.network.startjourney

import provider.JourneyState

import android.content.Context

import androidx.annotation.Keep

import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.TSCall
import com.ts.coresdk.TSCallback
import com.ts.coresdk.TSLog
import com.ts.coresdk.TSNetworkManager
import com.ts.coresdk.TSNetworkResponse
import com.ts.coresdk.crypto.session.CryptoSession

import jn.F_2

import sender.ServerSender

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Adds an optional locale, sent as a query parameter next to the inherited server URL, app id and
 * resource URI.
 */
@Keep
internal class StartJourneyServerProvider(
    override val context: Context,
    override val serverUrl: String,
    override val appId: String,
    override val resourceUri: String? = null,
    val locale: String? = null,
) : JourneyState(context, serverUrl, appId, resourceUri), ServerSender {

    @Keep
    interface StartJourneyApiService {

        /**
         * Retrofit leaves a query parameter out when its value is null, so a missing resource or
         * locale is not sent; the payload is serialized as the JSON body.
         */
        @Headers("content-type: application/json; charset=UTF-8")
        @POST("api/v2/auth/anonymous_invoke")
        fun sendStartJourney(
            @Query("clientId") clientId: String,
            @Query("aid") appId: String,
            @Query("resource") resource: String?,
            @Query("locale") locale: String?,
            @Body data: StartJourneyPayload
        ): TSCall<F_2>

    }

    /**
     * Runs on the success path of the enqueued call, yet still checks the response kind, so an
     * ApiError or other kind that reaches here still ends in onError.
     */
    private fun handleSucessResponse(
        response: TSNetworkResponse<*>,
        callback: Callback?,
        cryptoSession: CryptoSession?
    ) {
        if(response is TSNetworkResponse.Success) {
            // A null body passes a null string to onSuccess rather than an error.
            val body = response.body as F_2?
            val responseBody = body?.string()
            // The session is passed on only when one exists; with no callback nothing is reported.
            if(cryptoSession != null && callback != null) {
                callback.onSuccess(responseBody, cryptoSession)
            } else {
                callback?.onSuccess(responseBody, null)
            }
        } else if (response is TSNetworkResponse.ApiError) {
            callback?.onError(response.code, response.body.string())
        } else {
            callback?.onError(null, response.toString())
        }
    }


    override fun internalSendDataToServer(
        payload: StartJourneyPayload,
        callback: Callback?,
        moduleInfo: ITSModuleInfo,
        cryptoSession: CryptoSession?
    ) {
        try {
            // A crypto session, when given, goes to the network layer with the request; a null
            // service falls through to the generic error below.
            val startJourneyService = TSNetworkManager.create(
                context,
                moduleInfo,
                serverUrl,
                null,
                StartJourneyApiService::class.java,
                false,
                null,
                false,
                null,
                cryptoSession
            )
            // The tenant id from the module info is sent as the client id.
            val call = startJourneyService?.sendStartJourney(
                moduleInfo.tenantID(),
                appId,
                resourceUri,
                locale,
                payload
            )
            if (call != null) {
                call.enqueue(object : TSCallback {
                    override fun error(response: TSNetworkResponse<*>) {
                        TSLog.e(
                            context,
                            moduleInfo,
                            "Server response: $response"
                        )
                        // API errors carry the HTTP code and body, network errors carry no code,
                        // and unknown errors fall back to the response text when they have no
                        // message.
                        when (response) {
                            is TSNetworkResponse.ApiError -> {
                                callback?.onError(response.code, response.body.string())
                                return
                            }
                            is TSNetworkResponse.TSNetworkError -> {
                                callback?.onError(null, response.error.message)
                                return
                            }
                            is TSNetworkResponse.UnknownError -> {
                                callback?.onError(response.code, response.error?.message ?: response.toString())
                                return
                            }
                            is TSNetworkResponse.TSExternalNetworkError -> {
                                callback?.onError(null, response.error)
                                return
                            }
                            else -> {
                                callback?.onError(null, response.toString())
                                return
                            }
                        }
                    }

                    override fun success(response: TSNetworkResponse<*>) {
                        // A throw while reading the body is reported with code 0, unlike the null
                        // code used on the other failure paths.
                        try {
                            handleSucessResponse(response, callback, cryptoSession)
                        } catch (e: Throwable) {
                            TSLog.e(
                                context,
                                moduleInfo,
                                "Failed to handle server response",
                                e
                            )
                            callback?.onError(0, e.toString())
                        }
                    }
                })
            } else {
                callback?.onError(null, "Start journey service API error")
            }
        } catch (e: kotlin.Throwable) {
            TSLog.e(
                context,
                moduleInfo,
                "Failed to send request",
                e
            )
            callback?.onError(null, e.toString())
        }
    }

    override fun sendDataToServer(
        payload: StartJourneyPayload,
        callback: Callback?,
        moduleInfo: ITSModuleInfo
    ) {
        // Forwards with the crypto-session flag off, so this overload sends without a session.
        sendDataToServer(payload, callback, moduleInfo, false)
    }

    override fun sendDataToServer(
        payload: StartJourneyPayload,
        callback: Callback?,
        moduleInfo: ITSModuleInfo,
        isCryptoSession: Boolean,
        cryptoSession: CryptoSession?
    ) {
        // With the flag set, the payload and its headers go to startCryptoSession; otherwise the
        // request goes out with a null session.
        if (isCryptoSession) {
            startCryptoSession(payload, payload.headers, callback, moduleInfo)
        } else {
            internalSendDataToServer(payload, callback, moduleInfo, null)
        }
    }

    override fun sendDataToServer(
        dataList: List<StartJourneyPayload>,
        callback: Callback?,
        moduleInfo: ITSModuleInfo
    ) {
        TODO("Not yet implemented")
    }
}
