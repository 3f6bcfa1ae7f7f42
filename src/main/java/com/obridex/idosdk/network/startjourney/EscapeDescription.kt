/*
 * Describes an escape option by id, display name and presentation, with an optional JSON array
 * schema that is null by default.
 */
package com.obridex.idosdk.network.startjourney

import androidx.annotation.Keep
import org.json.JSONArray

@Keep
data class EscapeDescription(
    val id: String,
    val display_name: String,
    val presentation: String,
    val schema: JSONArray? = null,
)
