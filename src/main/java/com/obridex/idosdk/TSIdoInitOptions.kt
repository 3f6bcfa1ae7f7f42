/*
 * Settings for the explicit initializeSDK overload; only serverPath is required.
 */
package com.obridex.idosdk

import androidx.annotation.Keep

@Keep
data class TSIdoInitOptions(val serverPath: String, val pollingTimeout: Int? = null, val resourceUri: String? = null, val locale: String? = null)
