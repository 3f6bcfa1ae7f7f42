/*
 * Describes the device for a request header: its key id and public key, optional push settings,
 * and manufacturer, model and OS version.
 */
package com.obridex.idosdk.network.startjourney

import androidx.annotation.Keep
import com.obridex.idosdk.PushConfig

/**
 * Only device_os and device_type have defaults, set to Android values; push_config and the
 * hardware fields can be null.
 */
@Keep
data class DeviceHeader(
    val device_key_id: String,
    val device_public_key: String,
    val push_config: PushConfig?,
    val device_manufacturer: String?,
    val device_model: String?,
    val device_os_version: String?,
    val device_os: String? = "Android",
    val device_type: String = "android",
)
