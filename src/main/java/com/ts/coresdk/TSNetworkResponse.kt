/*
 * Represents a network call's outcome as one sealed type, so callers match exhaustively on a typed
 * success or one of four failure kinds.
 */
package com.ts.coresdk

import androidx.annotation.Keep

import java.io.IOException

import okhttp3.ResponseBody as ErrorBody

@Keep
sealed interface TSNetworkResponse<out T> {

    @Keep
    data class Success<T>(
        val body: T,
        val responseHeaders: Map<String, List<String>>? = null,
        val callTotalTime: Long
    ) : TSNetworkResponse<T>

    /**
     * Failure cases use Nothing, so through the covariant out T each one fits any
     * TSNetworkResponse<T>.
     */
    @Keep
    data class ApiError(
        val body: ErrorBody,
        val code: Int
    ) : TSNetworkResponse<Nothing>

    @Keep
    data class TSExternalNetworkError(
        val error: String
    ) : TSNetworkResponse<Nothing>

    @Keep
    data class TSNetworkError(
        val error: IOException
    ) : TSNetworkResponse<Nothing>

    @Keep
    data class UnknownError(val code: Int? = null, val error: Throwable?) : TSNetworkResponse<Nothing>
}
