/*
 * Immutable description of one response option a journey step offers the client.
 */
package com.obridex.idosdk

import androidx.annotation.Keep
import org.json.JSONArray

@Keep
data class TSIdoClientResponseOption(val type: TSIdoClientResponseOptionType, val id: String, val label: String, val schema: JSONArray?)
