/*
 * Header entry carrying a device id, its type defaulting to "device_id".
 */
package com.obridex.idosdk.network.mobileapprove

import androidx.annotation.Keep

@Keep
data class DeviceIdHeader(
    val device_id: String,
    val type: String = "device_id",
)
