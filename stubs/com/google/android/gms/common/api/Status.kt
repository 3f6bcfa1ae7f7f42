// Stand-in for Google Play services' Status: an outcome's code and message (c0 gives the message).
package com.google.android.gms.common.api

class Status(val statusCode: Int, private val statusMessage: String?) {
  fun c0() = statusMessage
}
