/*
 * Wraps a device identifier, with type fixed to "device_id" unless a caller overrides it.
 */
package com.obridex.idosdk.network.startjourney

import androidx.annotation.Keep

@Keep
data class DeviceIdHeader(
    val device_id: String,
    val type: String = "device_id",
)
