/*
 * Turns each raw journey-step JSON string into a TSIdoServiceResponse, and keeps a JourneyState
 * that carries values from one step to the next. handleResponse parses the text with
 * parseStartJourneyResponse into a StartJourneyResponse. It fills missing challenge, type,
 * assertion ID, uid, device ID and session ID from the previous JourneyState, then stores a new
 * one. It classifies the step with resolveResponseType and resolveActionType, flattens the first
 * control_flow object and the nested data object into a single responseData object, and adds
 * client response options and any SDK error. Order of calls matters: each call reads the
 * journeyState and serviceResponse left by the one before, and getDeviceChallenge reads the
 * control flow stored by the latest call.
 */
package app.ido.device

import c.TSIAB

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.obridex.idosdk.IdoSDKModule
import com.obridex.idosdk.IdoServiceResponseType
import com.obridex.idosdk.TSIdoClientResponseOption
import com.obridex.idosdk.TSIdoClientResponseOptionType
import com.obridex.idosdk.TSIdoErrorCode
import com.obridex.idosdk.TSIdoInstruction
import com.obridex.idosdk.TSIdoJourneyActionType
import com.obridex.idosdk.TSIdoSdkError
import com.obridex.idosdk.TSIdoServiceResponse
import com.obridex.idosdk.network.assertt.IdoActionType
import com.obridex.idosdk.network.startjourney.ControlFlowActionFormat
import com.obridex.idosdk.network.startjourney.DeviceIdHeader
import com.obridex.idosdk.network.startjourney.EscapeDescription
import com.obridex.idosdk.network.startjourney.FailureData
import com.obridex.idosdk.network.startjourney.FailureReason
import com.obridex.idosdk.network.startjourney.FailureSource
import com.obridex.idosdk.network.startjourney.ResponseData
import com.obridex.idosdk.network.startjourney.SessionIdHeader
import com.obridex.idosdk.network.startjourney.StartJourneyResponse
import com.obridex.idosdk.network.startjourney.TicketId
import com.obridex.idosdk.network.startjourney.UidHeader
import com.ts.coresdk.TSLog

import org.json.JSONObject

import util.JsonMerger

/**
 * Instances hold state between calls, so each handleResponse result depends on every earlier call
 * made on the same instance.
 */
internal class JourneyResponseHandler {

    companion object {
        /**
         * Checks run in a fixed order, and the first match wins: assertions_complete true gives
         * JOURNEY_SUCCESS, then assertion_error_code 16 gives CLIENT_INPUT_UPDATE_REQUIRED, then
         * state "pending" gives CLIENT_INPUT_REQUIRED, and anything else gives JOURNEY_REJECTION.
         * For example, state "pending" with code 16 resolves to CLIENT_INPUT_UPDATE_REQUIRED. A
         * completed flag outranks any error code.
         */
        fun resolveResponseType(response: StartJourneyResponse): IdoServiceResponseType {
            when (response.error_code) {

            }
            if (response.data.assertions_complete != null && response.data.assertions_complete == true) {
                return IdoServiceResponseType.JOURNEY_SUCCESS
            }
            if (response.data.assertion_error_code != null && response.data.assertion_error_code == 16) {
                return IdoServiceResponseType.CLIENT_INPUT_UPDATE_REQUIRED
            }
            if (response.data.state.equals("pending")) {
                return IdoServiceResponseType.CLIENT_INPUT_REQUIRED
            }
            return IdoServiceResponseType.JOURNEY_REJECTION
        }

        /**
         * Returns null when there is no "escapes" array and an empty list when the array is empty.
         * Each element must be a JSON object, or getJSONObject throws. Missing id, display_name or
         * presentation become empty strings through optString.
         */
        private fun parseEscapes(json: JSONObject): ArrayList<EscapeDescription>? {
            val escapesList = json.optJSONArray("escapes") ?: return null

            val escapes = arrayListOf<EscapeDescription>()
            for (i in 0 until escapesList.length()) {
                val escapeJson = escapesList.getJSONObject(i)

                val escape = EscapeDescription(
                    id = escapeJson.optString("id"),
                    display_name = escapeJson.optString("display_name"),
                    presentation = escapeJson.optString("presentation"),
                    schema = escapeJson.optJSONArray("schema")
                )
                escapes.add(escape)
            }
            return escapes
        }
    }

    /**
     * The result of the most recent handleResponse call. When the new status is 3, its
     * responseData is the merge base and its client options fill gaps.
     */
    var serviceResponse: TSIdoServiceResponse? = null
        private set
    /**
     * Replaced whole on every handleResponse call. The next call uses it as the fallback for
     * values the server omits.
     */
    var journeyState: JourneyState? = null
        private set
    var errorMessage: String? = null

    /**
     * Fields removed from the control_flow object
     */
    private val controlFlowFields = arrayListOf(
        "assertion_id",
        "strings",
        "styles",
        "type",
        "escapes",
        "form_id",
        "challenge"
    )

    /**
     * Top-level fields to remove from the response object
     */
    private val responseFields = arrayListOf(
        "assertion_error_code",
        "assertion_error_message",
        "assertions_complete",
        "state",
        "control_flow",
        "rejection_data",
        "failure_data",
        "data",
        "token"
    ).also { it.addAll(controlFlowFields) }

    /**
     * Throws if the text is null or is missing the required top-level fields. In that case
     * journeyState and serviceResponse are left unchanged, because parsing runs before any
     * assignment.
     */
    fun handleResponse(response: String?): TSIdoServiceResponse {
        val iRresponse = parseStartJourneyResponse(response)
        // Fall back to the previous challenge if the response has none
        var challenge = iRresponse.data.challenge
        // Both null and empty fall back, because optString returns "" for an absent challenge key.
        if (challenge.isNullOrEmpty()) {
            challenge = journeyState?.challenge
        }

        // Type and assertion ID are carried forward, and only a non-empty value from the new
        // control flow replaces them.
        var type: String? = journeyState?.type
        var assertionId: String? = journeyState?.assertionId
        // Update type and assertion ID.
        if (iRresponse.data.control_flow != null) {
            val flow = iRresponse.data.control_flow as ControlFlowActionFormat
            flow.type?.let {
                if (it.isNotEmpty()) {
                    type = flow.type
                }
            }
            flow.assertion_id?.let {
                if (it.isNotEmpty()) {
                    assertionId = flow.assertion_id
                }
            }
        }
        val controlFlow = iRresponse.data.control_flow
        val data = iRresponse.data.data

        // Extract SDK instructions
        val instructions: List<TSIdoInstruction>? =
            data?.optJSONArray("sdk_instructions")?.let { instructionsJson ->
                val gson = GsonBuilder().registerTypeAdapter(TSIdoInstruction::class.java, TSIAB()).create()
                // This local type shadows the outer type variable and holds the reflective
                // List<TSIdoInstruction> type for Gson. The sdk_instructions array also stays in
                // data, so it is later copied into responseData as well.
                val type = object : TypeToken<List<TSIdoInstruction>>() {}.type
                gson.fromJson(instructionsJson.toString(), type)
            }

        // The first header of each kind wins, and the previous state is used only when no header
        // of that kind arrives. A header that is present but lacks its field yields "" through
        // optString, and "" does not fall back.
        val uid = iRresponse.headers?.firstNotNullOfOrNull { it as? UidHeader }?.uid ?: journeyState?.uid
        val deviceId = iRresponse.headers?.firstNotNullOfOrNull { it as? DeviceIdHeader }?.device_id ?: journeyState?.deviceId
        val sessionId = iRresponse.headers?.firstNotNullOfOrNull { it as? SessionIdHeader }?.session_id ?: journeyState?.sessionId

        val responseType = resolveResponseType(iRresponse)
        // This is computed before journeyState is replaced, so its fallback reads the previous
        // step's actionType.
        val actionType: String? = resolveActionType(iRresponse, responseType)
        // Ticket fields are set only when the current control flow is WaitForTicket; otherwise
        // they become null rather than being carried forward. controlFlow may also be null.
        journeyState = JourneyState(
            uid = uid,
            assertionId = assertionId,
            challenge = challenge,
            deviceId = deviceId,
            sessionId = sessionId,
            type= type,
            actionType = actionType,
            ticketId = (controlFlow as? ControlFlowActionFormat.WaitForTicket)?.ticket_id,
            rawTicketId = (controlFlow as? ControlFlowActionFormat.WaitForTicket)?.raw_ticket_id,
            controlFlow = controlFlow,
            sdkInstructions = instructions
        )

        val state = iRresponse.data?.state// Use state and control flow to determine the response status
        // Completed gives 5 and rejected gives 1. Pending gives 4 with a parsed control flow and 3
        // without one. Any other state, including "" when absent, gives 1. Only status 3 is read
        // below, where it triggers merging with the previous response.
        val status =
            when (state) {
                "completed" -> 5
                "rejected" -> 1
                "pending" ->
                    if (iRresponse.data.control_flow != null) {
                        4
                    } else {
                        3
                    }
                else -> 1
            }

        // optJSONObject returns the stored object rather than a copy, so the edits below also
        // change rawResponse's data in place.
        val jsonResponse: JSONObject =
            iRresponse.rawResponse.optJSONObject("data") 
                ?: JSONObject()

        // By now journeyState.actionType holds the value computed above from this same response,
        // so any fallback inside resolveActionType returns that same value.
        val responseActionType = resolveActionType(iRresponse, resolveResponseType(iRresponse))
        val controlFlowJsonArray = jsonResponse.optJSONArray("control_flow")
        // Only the first control_flow element is used, and it is edited in place. An empty array
        // makes getJSONObject(0) throw.
        val controlFlowJson = controlFlowJsonArray?.getJSONObject(0)
        controlFlowJson?.let { contrlJson ->

            // Drop control flow fields, then copy the rest into the response
            controlFlowFields.forEach { field ->
                contrlJson.remove(field)
            }
            // Only Form control flows carry app_data, which covers both "form" and "login_form"
            // types.
            if (iRresponse.data.control_flow is ControlFlowActionFormat.Form) {
                val flow = iRresponse.data.control_flow as ControlFlowActionFormat.Form
                if (flow.app_data != null) {
                    jsonResponse.put("app_data", flow.app_data)
                }
            }

            // Whatever survives the removal above is lifted to the top level, such as title, text
            // or code_length.
            contrlJson.keys().forEach { key ->
                jsonResponse.put(key, contrlJson.get(key))
            }
        }

        // Nested data keys are copied after the control flow keys, so on a name clash the data
        // value wins.
        data?.let { data ->
            data.keys().forEach { key ->
                jsonResponse.put(key, data.get(key))
            }
        }

        // The removal runs after both copies, so a lifted key named like any listed field is also
        // dropped. For example, from data {state, control_flow:[{type:"form", assertion_id,
        // form_id, title:"T"}], data:{x:1}} the result is {title:"T", x:1}.
        responseFields.forEach { field ->
            jsonResponse.remove(field)
        }

        // Only error_code 4001 produces a rejection reason, and an empty message is not added.
        val rejectionReason =
            if (iRresponse.error_code == 4001) {
                iRresponse.error_message
            } else {
                null
            }

        if (!rejectionReason.isNullOrEmpty()) {
            jsonResponse.put("rejectionReason", rejectionReason)
        }

        var responseData = jsonResponse
        // For status 3, the new object is merged with the previous response's data. If the merge
        // throws, the error is logged and the unmerged jsonResponse is used.
        if (status == 3) {
            try {
                // Prefer previous/server responseData as the base:
                val baseResponseData = serviceResponse?.responseData ?: JSONObject()
                responseData = JsonMerger.merge(baseResponseData, jsonResponse)
            } catch (e: Exception) {
                TSLog.e(IdoSDKModule.context,IdoSDKModule,"Error merging response data for update action", e)
            }
        }

        var clientResponseOptions: LinkedHashMap<String, TSIdoClientResponseOption>? = null
        // With error_code 4001 no options are offered at all, and clientResponseOptions stays
        // null.
        if (iRresponse.error_code != 4001) {
            clientResponseOptions = linkedMapOf()
            // The map keeps insertion order, so ClientInput is always the first option when
            // options are built.
            clientResponseOptions[TSIdoClientResponseOptionType.ClientInput.type] =
                TSIdoClientResponseOption(
                    TSIdoClientResponseOptionType.ClientInput,
                    TSIdoClientResponseOptionType.ClientInput.type,
                    "Client Input",
                    null
                )

            if (iRresponse.data.control_flow != null) {
                val controlFlow = iRresponse.data.control_flow as ControlFlowActionFormat
                // Escapes come from the parsed control flow, not from the raw JSON whose escapes
                // key was removed above. A presentation of "cancel" maps to Cancel, and any other
                // value, including "", maps to Custom.
                controlFlow.escapes?.forEach { escapeData ->
                    val type =
                        when (escapeData.presentation) {
                            "cancel" -> TSIdoClientResponseOptionType.Cancel
                            else -> TSIdoClientResponseOptionType.Custom
                        }

                    // An escape whose id matches a key already present replaces that value but
                    // keeps the key's original position in the LinkedHashMap.
                    clientResponseOptions[escapeData.id] =
                        TSIdoClientResponseOption(
                            type,
                            escapeData.id,
                            escapeData.display_name,
                            escapeData.schema
                        )
                }
                // journeyState was replaced above, so this reads the current step's action type.
                // Resend is added only after the escapes.
                val actionTypeValue = journeyState?.actionType
                when (actionTypeValue) {
                    TSIdoJourneyActionType.SmsValidation.type,
                    TSIdoJourneyActionType.EmailValidation.type,
                    TSIdoJourneyActionType.SmsOTPAuthentication.type,
                    TSIdoJourneyActionType.EmailOTPAuthentication.type -> {
                        clientResponseOptions[TSIdoClientResponseOptionType.Resend.type] =
                            TSIdoClientResponseOption(
                                TSIdoClientResponseOptionType.Resend,
                                TSIdoClientResponseOptionType.Resend.type,
                                "Resend",
                                null
                            )
                    }
                }
            }

            if (status == 3) {
                // Options from the previous response are kept only for keys the new map lacks, and
                // they are appended after the new ones.
                serviceResponse?.clientResponseOptions?.forEach { (key, value) ->
                    if (!clientResponseOptions!!.containsKey(key)) {
                        clientResponseOptions!![key] = value
                    }
                }
            }
        }

        var sdkError: TSIdoSdkError? = null
        // If client response is not valid, set error code and error message in the sdkError
        if (iRresponse.data.assertion_error_code != null && iRresponse.data.assertion_error_code != 0) {
            val errorCode =
                when (iRresponse.data.assertion_error_code) {
                    29, 31, 35 -> TSIdoErrorCode.InvalidCredentials
                    28 -> TSIdoErrorCode.ClientResponseNotValid
                    30 -> TSIdoErrorCode.ExpiredOtpPasscode
                    32 -> TSIdoErrorCode.ExpiredValidationPasscode
                    33 -> TSIdoErrorCode.MaxResendReached
                    else -> TSIdoErrorCode.ServerError
                }
            // An absent message arrives as "" from optString, so the error code's own text is used
            // instead.
            val errorMessage = iRresponse.data.assertion_error_message?.ifEmpty { null } ?: errorCode.error
            sdkError = TSIdoSdkError(errorCode, errorMessage)
        }

        // The same responseData object is passed in both of the first two positions.
        serviceResponse = TSIdoServiceResponse(
            responseData,
            responseData,
            responseActionType,
            clientResponseOptions,
            iRresponse.data.token,
            sdkError
        )
        return serviceResponse as TSIdoServiceResponse
    }

    /**
     * Reads the top level strictly and the data section leniently: getInt, getString and
     * getJSONArray throw when error_code, error_message or headers are missing, while data and its
     * members use opt calls.
     */
    private fun parseStartJourneyResponse(jsonString: String?) : StartJourneyResponse {
        if(jsonString == null){
            throw Exception("Error parsing response")
        }

        val jsonObject = JSONObject(jsonString)

        val error_code = jsonObject.getInt("error_code")
        val error_message = jsonObject.getString("error_message")

        val headersJson = jsonObject.getJSONArray("headers")
        // Headers whose type is not one of the three known values map to null and are filtered
        // out, so their order among the kept headers is preserved.
        val headers = (0 until headersJson.length()).map {
            val header = headersJson.getJSONObject(it)
            when (header.opt("type")) {
                "ephemeral_uid" -> UidHeader(header.optString("uid"))
                "device_id" -> DeviceIdHeader(header.optString("device_id"))
                "session_id" -> SessionIdHeader(header.optString("session_id"))
                else -> null
            }
        }.filterNotNull()

        //Data
        val jsonData =  jsonObject.optJSONObject("data")
        // Only the first control_flow entry is parsed, and getJSONObject(0) throws on an empty
        // array.
        var progressJson =  jsonData?.optJSONArray("control_flow")?.getJSONObject(0)
        // parse progress items
        val progressItem = if (progressJson != null) {
            // getString throws when type is missing. Every branch below likewise requires
            // assertion_id, and an unknown type leaves the control flow null.
            val type = progressJson.getString("type") ?: journeyState?.type
            when (type) {
                "information" -> ControlFlowActionFormat.Information(
                    assertion_id = progressJson.getString("assertion_id"),
                    type = type,
                    escapes = parseEscapes(progressJson),
                    title = progressJson.optString("title"),
                    text = progressJson.optString("text"),
                    button_text = progressJson.optString("button_text"),
                )
                "form", "login_form" -> ControlFlowActionFormat.Form(
                    assertion_id = progressJson.getString("assertion_id"),
                    type = type,
                    escapes = parseEscapes(progressJson),
                    form_id = progressJson.optString("form_id"),
                    app_data = progressJson.opt("app_data")
                )
                "debug_break" -> ControlFlowActionFormat.DebugBreak(
                    assertion_id = progressJson.getString("assertion_id"),
                    type = type,
                    escapes = null,
                    title = progressJson.optString("title"),
                    text = progressJson.optString("text"),
                    button_text = progressJson.optString("button_text"),
                    parameters = progressJson.opt("parameters")
                )
                "wait_for_ticket" -> {
                    // The ticket object is built only when ticket_id is a JSON object, and its
                    // missing members become "".
                    val ticketJson = progressJson.optJSONObject("ticket_id")
                    val ticketIdJson = progressJson.optString("raw_ticket_id")
                    val ticket =
                        if (ticketJson != null) {
                            TicketId(
                                ticketJson.optString("value"),
                                ticketJson.optString("format"),
                                ticketJson.optString("alt")
                            )
                        } else {
                            null
                        }

                    ControlFlowActionFormat.WaitForTicket(
                        assertion_id = progressJson.getString("assertion_id"),
                        type = type,
                        escapes = parseEscapes(progressJson),
                        title = progressJson.optString("title"),
                        text = progressJson.optString("text"),
                        raw_ticket_id = progressJson.optString("raw_ticket_id"),
                        ticket_id = ticket
                    )
                }
                "transmit_platform_device_registration" -> ControlFlowActionFormat.DeviceRegistration(
                    assertion_id = progressJson.getString("assertion_id"),
                    type = type,
                    escapes = parseEscapes(progressJson),
                    username = progressJson.optString("username")
                )
                "transmit_platform_device_validation" -> ControlFlowActionFormat.DeviceValidation(
                    assertion_id = progressJson.getString("assertion_id"),
                    type = type,
                    escapes = parseEscapes(progressJson),
                    device_challenge = progressJson.optString("device_challenge"),
                    username = progressJson.optString("username")
                )
                "transmit_acp" -> ControlFlowActionFormat.DrsTriggerAction(
                    assertion_id = progressJson.getString("assertion_id"),
                    type = type,
                    escapes = parseEscapes(progressJson),
                    username = progressJson.optString("username"),
                    correlation_id = progressJson.optString("correlation_id"),
                    action_type = progressJson.optString("action_type")
                )
                "kyc" -> ControlFlowActionFormat.IDV(
                    assertion_id = progressJson.getString("assertion_id"),
                    type = type,
                    escapes = parseEscapes(progressJson),
                    vendor_name = progressJson.optString("vendor_name"),
                    payload = progressJson.optJSONObject("payload").toString(),
                )
                "transmit_platform_web_authn_registration" -> ControlFlowActionFormat.Generic(
                    assertion_id = progressJson.getString("assertion_id"),
                    type = type,
                    escapes = parseEscapes(progressJson),
                    username = progressJson.optString("username"),
                    display_name = progressJson.optString("display_name")
                )
                "transmit_platform_delete_mobile_biometrics", "transmit_platform_mobile_biometrics_registration" -> {
                    // Both the delete and the registration type produce this class. The type
                    // string keeps the actual value, and resolveActionType maps by that string
                    // rather than by class.
                    ControlFlowActionFormat.UnregisterNativeBiometrics(
                        assertion_id = progressJson.getString("assertion_id"),
                        type = type,
                        escapes = parseEscapes(progressJson),
                        user_identifier = progressJson.optString("user_identifier")
                    )
                }
                "transmit_platform_mobile_biometrics_authentication" -> ControlFlowActionFormat.AuthenticateNativeBiometrics(
                    assertion_id = progressJson.getString("assertion_id"),
                    type = type,
                    escapes = parseEscapes(progressJson),
                    user_identifier = progressJson.optString("user_identifier"),
                    biometrics_challenge = progressJson.optString("biometrics_challenge")
                )
                "transmit_platform_transaction_signing_totp" -> ControlFlowActionFormat.TotptransactionSign(
                    assertion_id = progressJson.getString("assertion_id"),
                    type = type,
                    escapes = parseEscapes(progressJson),
                    transaction_challenge = progressJson.optString("transaction_challenge"),
                    approval_data = progressJson.optJSONObject("approval_data")
                )
                "transmit_platform_totp_registration" -> ControlFlowActionFormat.TotpRegistration(
                    assertion_id = progressJson.getString("assertion_id"),
                    type = type,
                    escapes = parseEscapes(progressJson),
                    secret = progressJson.optString("secret"),
                    uri = progressJson.optString("uri")
                )
                "transmit_platform_mobile_biometrics_transaction_signing" -> ControlFlowActionFormat.BiometricsTransactionSign(
                    assertion_id = progressJson.getString("assertion_id"),
                    type = type,
                    escapes = parseEscapes(progressJson),
                    user_identifier = progressJson.optString("user_identifier"),
                    approval_data = progressJson.optJSONObject("approval_data"),
                    challenge = progressJson.optString("challenge")
                )
                "transmit_platform_transaction_signing_webauthn" -> ControlFlowActionFormat.WebAuthnTransactionSign(
                    assertion_id = progressJson.getString("assertion_id"),
                    type = type,
                    escapes = parseEscapes(progressJson),
                    user_identifier = progressJson.optString("user_identifier"),
                    approval_data = progressJson.optJSONObject("approval_data")
                )
                "transmit_platform_mobile_pin_authentication" -> ControlFlowActionFormat.PinCodeAuthentication(
                    assertion_id = progressJson.getString("assertion_id"),
                    type = type,
                    escapes = parseEscapes(progressJson),
                    user_identifier = progressJson.optString("user_identifier"),
                    pin_challenge = progressJson.optString("pin_challenge")
                )
                "transmit_platform_mobile_pin_registration" -> ControlFlowActionFormat.PinCodeRegistration(
                    assertion_id = progressJson.getString("assertion_id"),
                    type = type,
                    escapes = parseEscapes(progressJson),
                    user_identifier = progressJson.optString("user_identifier")
                )
                "transmit_platform_email_otp_authentication", "transmit_platform_sms_otp_authentication", "transmit_platform_email_validation", "transmit_platform_sms_validation" -> ControlFlowActionFormat.OtpBasedAction(
                    assertion_id = progressJson.getString("assertion_id"),
                    type = type,
                    escapes = parseEscapes(progressJson),
                    code_length = progressJson.optInt("code_length")
                )
                else -> null
            }
        } else {
            null
        }

        // The inner "data" object is the nested data.data, not the top-level data section. When
        // the data section exists, assertions_complete and change_detected default to false, and
        // the string fields default to "".
        val responseData = ResponseData(
            data = jsonData?.optJSONObject("data"),
            challenge = jsonData?.optString("challenge"),
            state = jsonData?.optString("state"),
            control_flow = progressItem,
            assertions_complete = jsonData?.optBoolean("assertions_complete"),
            assertion_error_code = when {
                jsonData != null -> {
                    // -1 serves as the not-present sentinel, so an absent or non-numeric code
                    // becomes null instead of a number.
                    val errorCode = jsonData.optInt("assertion_error_code", -1)
                    if (errorCode != -1) errorCode else null
                }
                else -> null
            },
            assertion_error_message = jsonData?.optString("assertion_error_message"),
            failure_data = run {
                // source and reason are read only when they are JSON objects. Failure data exists
                // only if at least one of them does.
                val failureDataJson = jsonData?.optJSONObject("failure_data")
                val sourceJson = failureDataJson?.optJSONObject("source")
                val reasonJson = failureDataJson?.optJSONObject("reason")

                val source = sourceJson?.let {
                    FailureSource(
                        action_type = it.optString("action_type"),
                        type = it.optString("type")
                    )
                }

                val reason = reasonJson?.let {
                    FailureReason(type = it.optString("type"))
                }

                if (reason == null && source == null) null else FailureData(source, reason)
            },
            rejection_data = jsonData?.opt("rejection_data"),
            change_detected = jsonData?.optBoolean("change_detected"),
            token = jsonData?.optString("token"),
            debug_pin = jsonData?.optString("debug_pin")
        )

        return StartJourneyResponse(error_code, error_message, responseData, headers, jsonObject)
    }

    /**
     * Valid only while the stored control flow is a DeviceValidation. For any other flow,
     * including null, the cast throws.
     */
    fun getDeviceChallenge(): String {
        val controlFlow = journeyState?.controlFlow
        return (controlFlow as ControlFlowActionFormat.DeviceValidation).device_challenge
    }

    /**
     * Resolves the client action type based on the current journey state and control flow.
     * @param response Raw response from startJourney call
     * @param serviceResponse Resolved service response type
     */
    private fun resolveActionType(
        response: StartJourneyResponse,
        serviceResponse: IdoServiceResponseType
    ): String? {
        // Rejection and success short-circuit, so their control flow, if any, is ignored. The
        // update-required and input-required types go on to the mapping below.
        when (serviceResponse.type) {
            IdoServiceResponseType.JOURNEY_REJECTION.type -> return TSIdoJourneyActionType.Rejection.type
            IdoServiceResponseType.JOURNEY_SUCCESS.type -> return TSIdoJourneyActionType.Success.type
        }

        if (response.data.control_flow != null) {
            val controlFlow = response.data.control_flow

            // Mapping goes by the control flow's type string. Both form types return the server's
            // form_id rather than a fixed action type, which can be "" when absent.
            when ((controlFlow as ControlFlowActionFormat).type) {
                IdoActionType.INFORMATION.type -> return TSIdoJourneyActionType.Information.type
                IdoActionType.FORM.type -> return (controlFlow as ControlFlowActionFormat.Form).form_id
                IdoActionType.LOGIN_FORM.type -> return (controlFlow as ControlFlowActionFormat.Form).form_id
                IdoActionType.DEBUG_BREAK.type -> return TSIdoJourneyActionType.DebugBreak.type
                IdoActionType.REJECTION.type -> return TSIdoJourneyActionType.Rejection.type
                IdoActionType.WAIT_FOR_TICKET.type -> return TSIdoJourneyActionType.WaitForAnotherDevice.type
                IdoActionType.DEVICE_REGISTRATION.type -> return TSIdoJourneyActionType.RegisterDevice.type
                IdoActionType.DEVICE_VALIDATION.type -> return TSIdoJourneyActionType.ValidateDeviceAction.type
                IdoActionType.DRS_TRIGGER_ACTION.type -> return TSIdoJourneyActionType.DrsTriggerAction.type
                IdoActionType.IDV.type -> return TSIdoJourneyActionType.IdentityVerification.type
                IdoActionType.WEBAUTHN_REGISTRATION.type -> return TSIdoJourneyActionType.WebAuthnRegistration.type
                IdoActionType.NATIVE_BIOMETRICS_REGISTRATION.type -> return TSIdoJourneyActionType.RegisterNativeBiometrics.type
                IdoActionType.NATIVE_BIOMETRICS_AUTHENTICATION.type -> return TSIdoJourneyActionType.AuthenticateNativeBiometrics.type
                IdoActionType.NATIVE_BIOMETRICS_UNREGISTER.type -> return TSIdoJourneyActionType.UnregisterNativeBiometrics.type
                IdoActionType.EMAIL_OTP_AUTHENTICATION.type -> return TSIdoJourneyActionType.EmailOTPAuthentication.type
                IdoActionType.SMS_OTP_AUTHENTICATION.type -> return TSIdoJourneyActionType.SmsOTPAuthentication.type
                IdoActionType.EMAIL_VALIDATION.type -> return TSIdoJourneyActionType.EmailValidation.type
                IdoActionType.SMS_VALIDATION.type -> return TSIdoJourneyActionType.SmsValidation.type
                IdoActionType.TOTP_REGISTRATION.type -> return TSIdoJourneyActionType.TotpRegistration.type
                IdoActionType.TOTP_TRANSACTION_SIGNING.type -> return TSIdoJourneyActionType.TransactionSigningTOTP.type
                IdoActionType.WEBAUTHN_TRANSACTION_SIGNING.type -> return TSIdoJourneyActionType.TransactionSigningWebAuthn.type
                IdoActionType.BIOMETRICS_TRANSACTION_SIGNING.type -> {
                    return TSIdoJourneyActionType.TransactionSigningNativeBiometrics.type
                }
                IdoActionType.REGISTER_PIN_CODE.type -> return TSIdoJourneyActionType.PinCodeRegistration.type
                IdoActionType.AUTHENTICATE_PIN_CODE.type -> return TSIdoJourneyActionType.PinCodeAuthentication.type
            }
            // A type string with no match keeps the previous step's action type.
            return journeyState?.actionType
        }

        // Without a parsed control flow, the previous action type is returned, or null on the
        // first call.
        return journeyState?.actionType
    }
}
