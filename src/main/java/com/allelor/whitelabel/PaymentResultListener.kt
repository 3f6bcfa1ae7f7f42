/*
 * Turns the Google Pay activity result into the outcome of the JS promise. A successful result
 * resolves with the gateway token. Cancellation rejects with CANCELED, and
 * AutoResolveHelper.RESULT_ERROR rejects with the status message. Any other result code rejects
 * with "Unknown response", and results whose request code differs from expectedRequestCode are
 * ignored.
 */
package com.allelor.whitelabel

import android.app.Activity
import android.content.Intent
import android.util.Log

import com.facebook.react.bridge.BaseActivityEventListener
import com.facebook.react.bridge.Promise
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentData

import org.json.JSONObject

class PaymentResultListener(
  private val expectedRequestCode: Int,
  private val promise: Promise
) : BaseActivityEventListener() {
  override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, intent: Intent?) {
    if (requestCode == expectedRequestCode) {
      when (resultCode) {
        Activity.RESULT_OK -> {
          if (intent != null) {
            // getFromIntent may return null, in which case the promise is rejected and the method
            // returns.
            val paymentData = PaymentData.getFromIntent(intent) ?: run {
              promise.reject("ERROR", "Payment data is null")
              return
            }
            // The token is found at paymentMethodData.tokenizationData.token. getJSONObject and
            // getString throw JSONException if any level is missing.
            val paymentDataJson = JSONObject(paymentData.toJson())
            val token =
              paymentDataJson
                .getJSONObject("paymentMethodData")
                .getJSONObject("tokenizationData")
                .getString("token")

            promise.resolve(token)
          }
        }

        Activity.RESULT_CANCELED -> {
          Log.w("GooglePay", "User canceled the payment")
          promise.reject("CANCELED", "User canceled the payment")
        }

        AutoResolveHelper.RESULT_ERROR -> {
          // The status may be null, in which case the message reads "Google Pay error: null".
          val status = AutoResolveHelper.getStatusFromIntent(intent)
          promise.reject("ERROR", "Google Pay error: ${status?.statusMessage}")
        }

        else -> {
          promise.reject("ERROR", "Unknown response")
        }
      }
    }
  }
}
