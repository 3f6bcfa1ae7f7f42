/*
 * Runs an identity journey against a server on behalf of the app. init stores shared settings in
 * IdoConfig, normalizes the base path and builds one server provider per endpoint. Start payloads
 * are then built with a flow-id header and either a device header or a mobile-approve header. The
 * caller's choices enter through handleClientResponse, which loads the device key, polls, or sends
 * an assertion built from the current journey state. Replies go to handleJourneyResponse or
 * handleJourneyError: device steps are answered automatically, and every other reply reaches the
 * caller on the main thread. journeyManager holds the state that all these paths share, so init
 * must run before anything else.
 */
package app.ido.device

import android.content.Context
import android.os.Build
import com.google.gson.JsonParser
import com.obridex.idosdk.DeviceKey
import com.obridex.idosdk.Escape
import com.obridex.idosdk.IdoSDKModule
import com.obridex.idosdk.PushConfig
import com.obridex.idosdk.TSIdoCallback
import com.obridex.idosdk.TSIdoClientResponseOptionType
import com.obridex.idosdk.TSIdoError
import com.obridex.idosdk.TSIdoErrorCode
import com.obridex.idosdk.TSIdoInitOptions
import com.obridex.idosdk.TSIdoJourneyActionType
import com.obridex.idosdk.TSIdoSdkError
import com.obridex.idosdk.TSIdoServiceResponse
import com.obridex.idosdk.TSIdoStartJourneyOptions
import com.obridex.idosdk.network.assertt.AssertPayload
import com.obridex.idosdk.network.assertt.AssertServerProvider
import com.obridex.idosdk.network.assertt.AssertionData
import com.obridex.idosdk.network.debugpin.GetDebugPinServerProvider
import com.obridex.idosdk.network.mobileapprove.MobileApproveJourneyServerProvider
import com.obridex.idosdk.network.poll.PollData
import com.obridex.idosdk.network.poll.PollPayload
import com.obridex.idosdk.network.poll.PollServerProvider
import com.obridex.idosdk.network.startjourney.CollectionResult
import com.obridex.idosdk.network.startjourney.CollectionResultMetaData
import com.obridex.idosdk.network.startjourney.DeviceHeader
import com.obridex.idosdk.network.startjourney.JourneyData
import com.obridex.idosdk.network.startjourney.MobileApproveHeader
import com.obridex.idosdk.network.startjourney.RequestHeaders
import com.obridex.idosdk.network.startjourney.StartJourneyPayload
import com.obridex.idosdk.network.startjourney.StartJourneyRequestHeader
import com.obridex.idosdk.network.startjourney.StartJourneyServerProvider
import com.ts.coresdk.TSLog
import com.ts.coresdk.crypto.TSKeyPair
import com.ts.coresdk.crypto.api.CryptographyManager
import com.ts.coresdk.crypto.session.CryptoSession
import java.security.SecureRandom
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import util.RandomHolder

/**
 * Each lateinit field is assigned only in init, so calling any other method first throws
 * UninitializedPropertyAccessException.
 */
class JourneyClient {

    /**
     * Sent with each poll request made while waiting for another device. It stays 500 unless init
     * is given a non-null option.
     */
    private var pollingTimeout: Int = 500
    internal lateinit var startJourneyProvider: StartJourneyServerProvider
    private lateinit var assertProvider: AssertServerProvider
    internal lateinit var debugPinProvider: GetDebugPinServerProvider
    private lateinit var pollProvider: PollServerProvider
    internal lateinit var mobileApproveProvider: MobileApproveJourneyServerProvider
    /**
     * Passed along with assert and poll requests. dispatchSuccess sets it back to null when a
     * Rejection or Success step arrives.
     */
    internal var cryptoSession: CryptoSession? = null
    /**
     * Holds the current step, ids, ticket and pending instructions that the request builders read.
     * It also parses server replies.
     */
    internal lateinit var journeyManager: JourneyManager
    internal lateinit var appContext: Context

    fun init(_context: Context,
             _clientID: String,
             _options: TSIdoInitOptions) {
        TSLog.d(_context, IdoSDKModule, "Initializing IDO controller")

        // The application context is kept rather than the one passed in, so the client does not
        // keep an Activity alive.
        appContext = _context.applicationContext
        IdoSDKModule.setContext(_context.applicationContext)

        IdoConfig.appName = "default_application"
        IdoConfig.clientId = _clientID
        // A base of api becomes api/ido/, and api/ becomes api/ido/ as well, so the path never
        // gets a doubled slash.
        IdoConfig.serverPath = buildIdoPath(_options.serverPath)
        IdoConfig.locale = _options.locale
        // All five providers read serverPath and appName from IdoConfig, so those fields must be
        // set above before this point. Only the start-journey and mobile-approve providers also
        // take resourceUri and locale.
        startJourneyProvider =
            StartJourneyServerProvider(
                appContext,
                IdoConfig.serverPath, IdoConfig.appName, _options.resourceUri, IdoConfig.locale
            )
        assertProvider = AssertServerProvider(
            appContext,
            IdoConfig.serverPath,
            IdoConfig.appName
        )
        debugPinProvider = GetDebugPinServerProvider(
            appContext,
            IdoConfig.serverPath,
            IdoConfig.appName
        )
        mobileApproveProvider = MobileApproveJourneyServerProvider(
            appContext,
            IdoConfig.serverPath,
            IdoConfig.appName,
            _options.resourceUri,
            IdoConfig.locale
        )
        pollProvider = PollServerProvider(
            appContext,
            IdoConfig.serverPath,
            IdoConfig.appName
        )
        // A null option falls back to 500, the same value as the field default.
        pollingTimeout = _options.pollingTimeout ?: 500
        journeyManager = JourneyManager()
    }

    /**
     * Suspends while the device key is loaded. Any failure, including a missing device key thrown
     * by buildDeviceHeader, is logged and rethrown to the caller unchanged.
     */
    internal suspend fun buildStartJourneyPayload(
        initialAction: String,
        journeyOptions: TSIdoStartJourneyOptions?,
        flowId: String
    ): StartJourneyPayload {
        try {

            val initalAction: String = initialAction
            // 创建数据收集结果
            val collectionResult =
                CollectionResult(
                    CollectionResultMetaData(
                        System.currentTimeMillis() / 1000
                    )
                )

            // 引入设备头
            val deviceHeader = buildDeviceHeader()
            // 创建起始流程请求头
            val startJourneyHeader =
                StartJourneyRequestHeader("flow_id", flowId, null, null, null, null, null, null)

            // 构建请求头列表
            val headerList: ArrayList<StartJourneyRequestHeader> = arrayListOf()
            // 构建起始流程数据
            val journeyData =
                JourneyData(
                    collectionResult,
                    initalAction,
                    journeyOptions?.additionalParams
                )
            // Order matters for the list sent: flow_id comes first, followed by the device header.
            headerList.add(startJourneyHeader)
            headerList.add(deviceHeader)

            // 创建起始流程请求负载
            return StartJourneyPayload(journeyData, headerList)
        } catch (ex: Throwable) {
            TSLog.e(appContext, IdoSDKModule, "Failed to prepare start journey payload", ex)
            throw ex
        }
    }

    /**
     * No initial action is set here, so the server is left to choose the step from the
     * mobile_approve header. Exceptions from building that header are not caught, so they reach
     * the caller after being logged inside buildMobileApproveHeader.
     */
    internal suspend fun buildMobileApprovePayload(data: Map<String, Any?>, journeyOptions: TSIdoStartJourneyOptions?, flowId: String): StartJourneyPayload {

        // 创建数据收集结果
        val collectionResult =
            CollectionResult(
                CollectionResultMetaData(
                    System.currentTimeMillis() / 1000
                )
            )

        // Throws if auth_req_id is missing or empty, or if signing it fails.
        val deviceHeader = buildMobileApproveHeader(data)

        val deviceTypeHeader = StartJourneyRequestHeader(
            "mobile_approve",
            null,
            null,
            null,
            null,
            null,
            deviceHeader
        )
        val startJourneyHeader =
            StartJourneyRequestHeader("flow_id", flowId)

        // 构建请求头列表
        val headerList: ArrayList<StartJourneyRequestHeader> = arrayListOf()
        headerList.add(startJourneyHeader)
        headerList.add(deviceTypeHeader)

        val journeyData =
                JourneyData(
                    collectionResult,
                    null,
                    journeyOptions?.additionalParams
                )
        // 创建起始流程请求负载
        return StartJourneyPayload(journeyData, headerList)

    }

    /**
     * Keeps a non-empty id as it is. For null or empty input it returns 16 random bytes, each
     * formatted as two lowercase hex digits, giving 32 characters. A byte of -1 formats as ff,
     * because Formatter treats a negative Byte as unsigned for %x.
     */
    internal fun ensureFlowId(flowId: String?): String {
        return if (flowId.isNullOrEmpty()) {
            // 使用安全随机数生成器创建16字节随机数，并转换为十六进制字符串
            if (RandomHolder.random == null) {
                RandomHolder.random = SecureRandom()
            }
            val bytes = ByteArray(16)
            RandomHolder.random?.nextBytes(bytes)
            bytes.joinToString("") { "%02x".format(it) }
        } else {
            flowId
        }
    }

    /**
     * Only one trailing slash is checked, so x/ gives x/ido/ and x gives x/ido/.
     */
    private fun buildIdoPath(path: String): String =
        if (path.endsWith("/")) "${path}ido/" else "$path/ido/"

    /**
     * The UTF-8 bytes of the payload are signed with the given key pair. The result goes to
     * ChallengeSignCallback, which receives this client, the flow id, the key pair and the
     * caller's callback.
     */
    internal fun signPayload(kp: TSKeyPair, payload: String, flowId: String, callback: TSIdoCallback) {
        val data = payload.toByteArray(Charsets.UTF_8)
        kp.sign(
            appContext,
            IdoSDKModule,
            data,
            ChallengeSignCallback(this, flowId, kp, callback)
        )
    }

    /**
     * 处理旅程响应
     */
    internal fun handleJourneyResponse(callback: TSIdoCallback, responsePayload: String?) {
        // RegisterDevice and ValidateDeviceAction steps are never shown to the caller. Instead,
        // ClientInput with null data is submitted at once, and the caller's callback is wrapped in
        // a ForwardingIdoCallback. Any throw, including a parse failure, becomes an InternalError
        // with an empty detail list, posted on the main thread.
        try {
            // 解析服务器响应
            val serviceResponse = journeyManager.handleResponse(responsePayload)
            // 检查是否是设备旅程步骤（注册设备或验证设备）
            if (isDeviceStep(serviceResponse)) {
                // 处理设备流程，对于这些步骤，发送客户端输入作为默认响应
                handleClientResponse(
                    TSIdoClientResponseOptionType.ClientInput.type,
                    null,
                    ForwardingIdoCallback(this, callback)
                )
            } else {
                // 非设备相关操作：直接处理成功响应
                dispatchSuccess(serviceResponse, callback)
            }
        } catch (ex: Throwable) {
            // 处理失败：记录错误并通知客户端
            TSLog.e(appContext, IdoSDKModule, "Failed to process journey response", ex)
            CoroutineScope(Dispatchers.Main).launch {
                callback.idoError(TSIdoSdkError(TSIdoErrorCode.InternalError, "Failed to process response", listOf<TSIdoError>()))
            }
        }
    }


    /**
     * A 401 body is processed as a normal journey response on the main thread. A null or 0 code is
     * reported as a ConnectionError. Any other code is parsed, and a single ServiceError detail is
     * attached only when parsing yields a non-null response; otherwise the detail list is null.
     */
    internal fun handleJourneyError(code: Int?, errorPayload: String?, callback: TSIdoCallback) {
        when (code) {
            401 -> {
                // 401：在主线程中按旅程响应继续处理
                try {
                    CoroutineScope(Dispatchers.Main).launch {
                        handleJourneyResponse(callback, errorPayload)
                    }
                } catch (ex: Throwable) {
                    callback.idoError(TSIdoSdkError(TSIdoErrorCode.InternalError, "Could not process journey response"))
                }
            }

            null, 0 -> {
                CoroutineScope(Dispatchers.Main).launch {
                    // The raw payload becomes the message, or empty text when the payload is null.
                    callback.idoError(TSIdoSdkError(TSIdoErrorCode.InternalError, errorPayload ?: "", listOf(
                        TSIdoError(
                            code = "ConnectionError",
                            message = errorPayload
                        )
                    )))
                }
            }

            else -> {
                // 其他错误码：解析服务端返回的错误响应
                val serviceResponse = journeyManager.parseStartJourneyResponse(errorPayload)
                CoroutineScope(Dispatchers.Main).launch {
                    callback.idoError(TSIdoSdkError(TSIdoErrorCode.InternalError, errorPayload ?: "", serviceResponse?.let{ listOf(
                        TSIdoError(
                            code = "ServiceError",
                            message = errorPayload
                        )
                    ) }))
                }
            }
        }
    }

    /**
     * Matches only the two device step types, compared by their type strings.
     */
    private fun isDeviceStep(response: TSIdoServiceResponse): Boolean =
        response.journeyStepId in
            listOf(TSIdoJourneyActionType.RegisterDevice.type, TSIdoJourneyActionType.ValidateDeviceAction.type)

    /**
     * 分发成功响应到客户端
     */
    private fun dispatchSuccess(response: TSIdoServiceResponse, callback: TSIdoCallback) {
        // 检查是否是拒绝或成功类型的旅程步骤
        if (response.journeyStepId == TSIdoJourneyActionType.Rejection.type ||
            response.journeyStepId == TSIdoJourneyActionType.Success.type
        ) {
            // 拒绝或成功时清除加密会话
            cryptoSession = null
        }
        // A Rejection or Success step has cleared the session above before the caller is notified.
        TSLog.d(appContext, IdoSDKModule, "Dispatching success response to the client")

        // On the main thread, each pending instruction is delivered in order and removed from the
        // state's list as it goes, so a later dispatch does not repeat it. idoSuccess is called
        // only after that. With no journey state, a fresh empty list is used and only idoSuccess
        // fires.
        CoroutineScope(Dispatchers.Main).launch {
            val idoInstructions = journeyManager.journeyState?.instructions ?: mutableListOf()
            val iterator = idoInstructions.iterator()
            while (iterator.hasNext()) {
                val instruction = iterator.next()
                callback.idoInstruction(instruction)
                iterator.remove()
            }
            callback.idoSuccess(response)
        }
    }

    /**
     * Turns the callback-based loadDeviceKey into a suspend call. A synchronous throw from
     * loadDeviceKey resumes with null, which then becomes the exception below. The push config may
     * be null and is passed through as it is.
     */
    private suspend fun buildDeviceHeader(): StartJourneyRequestHeader {
        // 加载设备密钥
        val dk = suspendCoroutine<DeviceKey?> { cont ->
            try {
                CryptographyManager.loadDeviceKey(
                    appContext,
                    IdoSDKModule,
                    DeviceKeyFetchCallback(this, cont)
                )
            } catch (ex: Throwable) {
                TSLog.e(appContext, IdoSDKModule, "Failed to load device key", ex)
                cont.resume(null)
            }
        }

        // 获取推送配置
        TSLog.d(appContext, IdoSDKModule, "Retrieving push config")
        val pc: PushConfig? = IdoConfig.pushConfig

        if (dk == null) {
            throw Exception("Couldn't obtain device key")
        }

        val deviceHeader =
            DeviceHeader(
                dk.platform_device_id,
                dk.platform_device_key,
                pc,
                Build.MANUFACTURER,
                Build.MODEL,
                Build.VERSION.RELEASE
            )
        // Tagged device, with the DeviceHeader in the sixth position and the other slots null.
        return StartJourneyRequestHeader("device", null, null, null, null, deviceHeader, null, null)
    }

    /**
     * Reads auth_req_id, loads the device key, signs the id's UTF-8 bytes, and pairs the id with
     * its signature. A non-String id throws ClassCastException at the cast. Unlike
     * buildDeviceHeader, a synchronous throw from loadDeviceKey is not caught here.
     */
    private suspend fun buildMobileApproveHeader(data: Map<String, Any?>): MobileApproveHeader {
        val requestId = data["auth_req_id"] as String?
        if (requestId.isNullOrEmpty()) {
            TSLog.e(appContext, IdoSDKModule, "Failed to get request id from mobile approve payload")
            throw Exception("Failed to get  request id from payload")
        }

        // 获取设备密钥
        val deviceKey = suspendCoroutine<TSKeyPair> { cont ->
            CryptographyManager.loadDeviceKey(
                appContext,
                IdoSDKModule,
                DeviceKeyLoadCallback(this, cont)
            )
        }
        // 对请求ID进行签名
        val signed = suspendCoroutine<String?> { cont ->
            deviceKey.sign(appContext, IdoSDKModule, requestId.toByteArray(Charsets.UTF_8), DataSignCallback(this, cont))
        }
        // A null signature is treated as a failure and thrown, so the header never carries an
        // unsigned id.
        return if (signed != null) {
            MobileApproveHeader(
                requestId,
                signed
            )
        } else {
            TSLog.e(appContext, IdoSDKModule, "Failed to sign request id")
             throw Exception("Failed to sign request id")
        }
    }

    /**
     * 构建通用请求头
     */
    private fun buildRequestHeaders(): ArrayList<RequestHeaders> {
        // flow_id always comes first and takes journeyManager.flowId. A uid header is appended
        // only when the journey state has a user id, so the list holds one or two entries.
        val headerList: ArrayList<RequestHeaders> = ArrayList()
        val flowIdHeader = RequestHeaders(
            "flow_id",
            journeyManager.flowId,
            null,
            null,
            null
        )
        headerList.add(flowIdHeader)

        if (journeyManager.journeyState?.userId != null) {
            val uidHeader = RequestHeaders(
                "uid",
                null,
                null,
                null,
                journeyManager.journeyState?.userId
            )
            headerList.add(uidHeader)
        }
        return headerList
    }

    /**
     * Maps the chosen option onto an action name plus message or escape fields. For example,
     * ClientInput on TotpRegistration sends action data with message {} and ignores data.
     * ClientInput on an unlisted step keeps action as action and puts data in escape, with a null
     * message. Resend sends action resend with no content. Custom and any other id send action
     * escape, with an Escape wrapping the id and data.
     */
    fun sendAssertion(clientResponseOptionId: String, data: Any?, callback: TSIdoCallback) {
        val input =
            journeyManager.journeyState?.let {
                var action = "action"
                var escape: Any? = null
                var message: Any? = null
                when (clientResponseOptionId) {
                    TSIdoClientResponseOptionType.ClientInput.type -> {
                        when (journeyManager.journeyState?.action) {
                            TSIdoJourneyActionType.RegisterNativeBiometrics.type,
                            TSIdoJourneyActionType.AuthenticateNativeBiometrics.type,
                            TSIdoJourneyActionType.UnregisterNativeBiometrics.type,
                            TSIdoJourneyActionType.RegisterDevice.type,
                            TSIdoJourneyActionType.ValidateDeviceAction.type -> {
                                action = "action"
                                message = data
                            }
                            TSIdoJourneyActionType.TotpRegistration.type -> {
                                action = "data"
                                message = "{}"
                            }
                            TSIdoJourneyActionType.DrsTriggerAction.type,
                            TSIdoJourneyActionType.IdentityVerification.type,
                            TSIdoJourneyActionType.WebAuthnRegistration.type -> {
                                action = "data"
                                message = data
                            }
                            else -> {
                                escape = data
                            }
                        }
                    }
                    TSIdoClientResponseOptionType.Custom.type -> {
                        action = "escape"
                        message = Escape(clientResponseOptionId, data)
                        escape = null
                    }
                    TSIdoClientResponseOptionType.Resend.type -> action = "resend"
                    else -> {
                        action = "escape"
                        message = Escape(clientResponseOptionId, data)
                    }
                }

                // JSONObject 转换为 Gson 的 JsonElement
                val assertionData =
                    AssertionData(
                        it.requestId,
                        it.journeyId,
                        action,
                        it.stepName,
                        if (escape is JSONObject) JsonParser.parseString(escape.toString()) else escape,
                        if (message is JSONObject) JsonParser.parseString(message.toString()) else message
                    )
                AssertPayload(assertionData, buildRequestHeaders())
            }
        // The request is sent only when there is a journey state, a flowId and a sessionId.
        // Otherwise nothing is sent and the callback is never called.
        val flowId = journeyManager.journeyState?.flowId
        val sessionId = journeyManager.journeyState?.sessionId
        if (flowId != null && sessionId != null && input != null) {
            assertProvider.sendDataToServer(input,
                object : AssertServerProvider.a_2 {

                    // Transport or server failures are routed to handleJourneyError, where the
                    // code decides how they are reported.
                    override fun a(code: Int?, message: String?) {
                        TSLog.e(appContext, IdoSDKModule, "Error " + (message ?: " in comm"))
                        handleJourneyError(code, message, callback)
                    }
                    override fun a(payload: String?) {
                        handleJourneyResponse(callback, payload)
                    }

                },
                IdoSDKModule, flowId, sessionId, cryptoSession
            )
        }
    }

    /**
     * The option id must be a key in the current service response's clientResponseOptions;
     * otherwise a ClientResponseNotValid error is posted. For ClientInput, the step action chooses
     * the path: the two device steps load the device key, WaitForAnotherDevice polls, and any
     * other step falls through to sendAssertion.
     */
    fun handleClientResponse(clientResponseOptionId: String, data: Any?, callback: TSIdoCallback) {
        val serviceResponse: TSIdoServiceResponse? = journeyManager.getServiceResponse()
        if (serviceResponse
                ?.clientResponseOptions
                ?.get(clientResponseOptionId) != null
        ) {
            if (clientResponseOptionId == TSIdoClientResponseOptionType.ClientInput.type) {
                val action = journeyManager.getJourneyState()?.stepAction()
                when (action) {
                    // 设备注册：加载设备密钥
                    TSIdoJourneyActionType.RegisterDevice.type -> {
                        try {
                            // Loading finishes in DeviceKeyCallback. A synchronous throw is
                            // reported as an InternalError, and the early return keeps the call
                            // from also sending an assertion.
                            CryptographyManager.loadDeviceKey(
                                appContext,
                                IdoSDKModule,
                                DeviceKeyCallback(this, callback, clientResponseOptionId)
                            )
                        } catch (ex: Throwable) {
                            TSLog.e(appContext, IdoSDKModule, "Failed to load device key for device registration", ex)
                            CoroutineScope(Dispatchers.Main).launch {
                                callback.idoError(TSIdoSdkError(TSIdoErrorCode.InternalError, "Failed to register device"))
                            }
                        }
                        return
                    }
                    // 设备验证：加载设备密钥
                    TSIdoJourneyActionType.ValidateDeviceAction.type -> {
                        try {
                            // This mirrors the registration branch, but uses
                            // DeviceValidationCallback and its own error text.
                            CryptographyManager.loadDeviceKey(
                                appContext,
                                IdoSDKModule,
                                DeviceValidationCallback(this, callback, clientResponseOptionId)
                            )
                        } catch (ex: Throwable) {
                            TSLog.e(appContext, IdoSDKModule, "Failed to load device key for device validation", ex)
                            CoroutineScope(Dispatchers.Main).launch {
                                callback.idoError(TSIdoSdkError(TSIdoErrorCode.InternalError, "Failed to validate device"))
                            }
                        }
                        return
                    }
                    // 等待另一设备：发起轮询请求
                    TSIdoJourneyActionType.WaitForAnotherDevice.type -> {
                        TSLog.d(appContext, IdoSDKModule, "Generating poll request")
                        // With no ticket, flowId or sessionId, the method returns without sending
                        // anything or calling the callback.
                        val ticket = journeyManager.journeyState?.ticket ?: return
                        val pollData = PollData(
                            "ticket",
                            ticket,
                            pollingTimeout
                        )
                        val headers = buildRequestHeaders()
                        val pollPayload = PollPayload(
                            pollData,
                            headers
                        )

                        val flowId = journeyManager.journeyState?.flowId ?: return
                        val sessionId = journeyManager.journeyState?.sessionId ?: return

                        // PollCallback gets the option id, data and callback, so that it can
                        // continue the step after the poll completes.
                        pollProvider.sendDataToServer(pollPayload, IdoSDKModule, flowId, sessionId, PollCallback(this, clientResponseOptionId, data, callback) , cryptoSession)
                        return
                    }
                }
            }
            // Reached for every option other than ClientInput, and for ClientInput steps not
            // matched above.
            sendAssertion(clientResponseOptionId, data = data, callback)
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                callback.idoError(TSIdoSdkError(TSIdoErrorCode.ClientResponseNotValid, "Invalid response option was submitted"))
            }
            TSLog.e(appContext, IdoSDKModule, "Invalid response option was submitted: $clientResponseOptionId")
        }
    }
}
