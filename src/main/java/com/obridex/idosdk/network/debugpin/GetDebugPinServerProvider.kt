/*
 * Sends a debug-token request and reports the outcome through ResponseCallback as raw response
 * text or an error string. The six-argument sendDataToServer builds an API service with
 * TSNetworkManager for serverUrl and the given CryptoSession, then posts the payload with tenant,
 * app, device and session ids as query parameters and enqueues the call. Both TSCallback paths
 * sort the TSNetworkResponse by subtype, so failures can arrive through either one, and thrown
 * exceptions also end at onError.
 */
package com.obridex.idosdk.network.debugpin

import android.content.Context

import androidx.annotation.Keep

import com.obridex.idosdk.IdoSDKModule
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.TSCall
import com.ts.coresdk.TSCallback
import com.ts.coresdk.TSLog
import com.ts.coresdk.TSNetworkManager
import com.ts.coresdk.TSNetworkResponse
import com.ts.coresdk.crypto.session.CryptoSession

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

import serverprovider.JourneyState

@Keep
class GetDebugPinServerProvider(
    val context: Context,
    val serverUrl: String,
    val appId: String
) : JourneyState<DebugPinPayload, GetDebugPinServerProvider.ResponseCallback> {
    override fun sendDataToServer(
        payload: DebugPinPayload,
        responseCallback: ResponseCallback?,
        moduleInfo: ITSModuleInfo
    ) {
        TODO("Not yet implemented")
    }

    /**
     * responseCallback may be null; the request is still built, sent and logged, but its result is
     * dropped.
     */
    fun sendDataToServer(
        payload: DebugPinPayload,
        responseCallback: ResponseCallback?,
        moduleInfo: ITSModuleInfo,
        did: String,
        sid: String,
        cryptoSession: CryptoSession?
    ) {
        // Catches any Throwable from building or enqueuing the call and reports e.toString()
        // rather than letting it reach the caller.
        try {
            // create may return null; the call chain below then short-circuits and the trailing
            // elvis reports that the service could not be built.
            val api: DebugPinApiService? = TSNetworkManager.create(
                context,
                moduleInfo,
                serverUrl,
                null,
                DebugPinApiService::class.java,
                false,
                null,
                false,
                null,
                cryptoSession
            )
            TSLog.d(context, moduleInfo, "payload: $payload")
            // The module's tenant ID goes out as the clientId query parameter, and appId as aid.
            api?.sendAssert(moduleInfo.tenantID(), appId, did, sid, payload)
                ?.enqueue(object : TSCallback {
                    override fun success(baseHTTPResponse: TSNetworkResponse) {
                        when (baseHTTPResponse) {
                            is TSNetworkResponse.Success -> {
                                // A null body passes null to onSuccess; ResponseBody.string()
                                // reads the whole body, which OkHttp allows only once.
                                val serverResponse: String? = (baseHTTPResponse.body as ResponseBody?)?.string()
                                TSLog.d(
                                    context,
                                    IdoSDKModule,
                                    "Server response: $serverResponse"
                                )
                                responseCallback?.onSuccess(serverResponse)
                            }
                            is TSNetworkResponse.ApiError -> {
                                responseCallback?.onError(baseHTTPResponse.body.string())
                            }
                            is TSNetworkResponse.UnknownError -> {
                                // The message may be null here, so onError can receive null,
                                // unlike the error path, which falls back to toString.
                                responseCallback?.onError(baseHTTPResponse.error?.message)
                            }
                            else -> {
                                responseCallback?.onError(baseHTTPResponse.toString())
                            }
                        }
                    }

                    override fun error(baseHTTPResponse: TSNetworkResponse) {
                        TSLog.e(context, moduleInfo, "Server response: $baseHTTPResponse")
                        when (baseHTTPResponse) {
                            is TSNetworkResponse.ApiError -> {
                                responseCallback?.onError(baseHTTPResponse.body.string())
                            }
                            is TSNetworkResponse.TSNetworkError -> {
                                responseCallback?.onError(baseHTTPResponse.error.message)
                            }
                            is TSNetworkResponse.UnknownError -> {
                                // Falls back to the response's toString when the error or its
                                // message is null, so this branch never passes null.
                                responseCallback?.onError(baseHTTPResponse.error?.message ?: baseHTTPResponse.toString())
                            }
                            is TSNetworkResponse.TSExternalNetworkError -> {
                                responseCallback?.onError(baseHTTPResponse.error)
                            }
                            else -> {
                                responseCallback?.onError(baseHTTPResponse.toString())
                            }
                        }
                    }
                })
                ?: responseCallback?.onError("Couldn't create debug pin API service")
        } catch (e: Throwable) {
            responseCallback?.onError(e.toString())
        }
    }

    override fun sendDataToServer(
        dataList: List<DebugPinPayload>,
        responseCallback: ResponseCallback?,
        moduleInfo: ITSModuleInfo
    ) {
        TODO("Not yet implemented")
    }

    /**
     * Receives results as unparsed strings; both methods accept null, which the Success and
     * UnknownError branches of the success path can pass.
     */
    interface ResponseCallback {
        fun onSuccess(responseBody: String?)
        fun onError(errorMessage: String?)
    }

    @Keep
    interface DebugPinApiService {
        @Headers("content-type: application/json; charset=UTF-8")
        @POST("api/v2/auth/create_debug_token")
        @Suppress("KDocMissingDocumentation")
        fun sendAssert(
            @Query("clientId") clientId: String?,
            @Query("aid") appId: String?,
            @Query("did") did: String?,
            @Query("sid") sid: String?,
            @Body data: DebugPinPayload?
        ): TSCall<ResponseBody?>?
    }
}
