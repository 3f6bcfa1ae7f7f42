/*
 * Pairs required metadata with content, which defaults to the CollectionResultContent object when
 * omitted.
 */
package com.obridex.idosdk.network.startjourney

import androidx.annotation.Keep

@Keep
data class CollectionResult(
    val metadata: CollectionResultMetaData,
    val content: CollectionResultContent = CollectionResultContent,
)
