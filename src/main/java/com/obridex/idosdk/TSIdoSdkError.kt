/*
 * Error passed to callbacks, with an optional cause that defaults to null.
 */
package com.obridex.idosdk

import androidx.annotation.Keep

@Keep
data class TSIdoSdkError(val errorCode: TSIdoErrorCode, val errorMessage: String, val throwable: Throwable? = null)
