/*
 * Holds a reply's fields, all nullable so any may be absent: challenge, state, assertion result
 * and error, failure or rejection data, and a token.
 */
package com.obridex.idosdk.network.mobileapprove

import androidx.annotation.Keep

@Keep
data class ResponseData(
    val data: Any?,
    val challenge: String?,
    val state: String?,
    val control_flow: Any?,
    val assertions_complete: Boolean?,
    val assertion_error_code: Int?,
    val assertion_error_message: String?,
    val failure_data: FailureData?,
    val rejection_data: Any?,
    val change_detected: Boolean?,
    val token: String?,
    val debug_pin: String?
)
