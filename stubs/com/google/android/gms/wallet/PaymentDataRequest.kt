// Stand-in for Google Pay's PaymentDataRequest: the request's JSON.
package com.google.android.gms.wallet

import org.json.JSONObject

class PaymentDataRequest private constructor(val json: JSONObject) {
  companion object {
    @JvmStatic
    fun fromJson(json: String) = PaymentDataRequest(JSONObject(json))
  }
}
