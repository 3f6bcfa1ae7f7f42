/*
 * Carries a uid whose type defaults to "ephemeral_uid" when not given.
 */
package com.obridex.idosdk.network.startjourney

import androidx.annotation.Keep

@Keep
internal data class UidHeader(
    val uid: String,
    val type: String = "ephemeral_uid"
)
