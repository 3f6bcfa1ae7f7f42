/*
 * Groups the base URL and network options into a value that data-class equals and hashCode compare
 * field by field. @Keep retains the class under code shrinking.
 */
package com.ts.coresdk.network.remote.controller

import androidx.annotation.Keep

@Keep
internal data class RetroFitDispatcherKey(
    val baseUrl: String,
    val forbiddenUrls: List<String>?,
    val gzipEnabled: Boolean?,
    val additionalHeaders: Map<String, String>?,
    val maxParallelRequest: Int?,
    val retryCount: Int?,
    val connectionTimeoutInSeconds: Long?,
    val name: String?
)
