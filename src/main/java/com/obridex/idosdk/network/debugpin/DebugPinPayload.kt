/*
 * Request body for the debug-token call: JSON data, an empty object by default, plus a list of
 * request headers.
 */
package com.obridex.idosdk.network.debugpin

import androidx.annotation.Keep

import com.obridex.idosdk.network.startjourney.RequestHeaders

import org.json.JSONObject

@Keep
data class DebugPinPayload(
    val data: JSONObject = JSONObject(),
    val headers: List<RequestHeaders>
)
