// Stand-in for Google Pay's PaymentData: the paid outcome's JSON, carried in the result intent.
package com.google.android.gms.wallet

import android.content.Intent

class PaymentData(private val json: String) {
  fun toJson() = json

  companion object {
    internal const val EXTRA = "com.google.android.gms.wallet.PaymentData"

    @JvmStatic
    fun getFromIntent(intent: Intent): PaymentData? = intent.getStringExtra(EXTRA)?.let { PaymentData(it) }
  }
}
