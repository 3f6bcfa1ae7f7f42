// Stand-in for Google Play services' Status: an outcome's code and message.
package com.google.android.gms.common.api

class Status(val statusCode: Int, val statusMessage: String?)
