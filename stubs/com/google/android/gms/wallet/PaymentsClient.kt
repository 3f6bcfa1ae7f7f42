// Stand-in for Google Pay's PaymentsClient, a billing service: the payment sheet's user cancels,
// unless a test's own call to payNext or failNext sets the next sheet's outcome. A paid outcome's
// token is built from the request.
package com.google.android.gms.wallet

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import org.json.JSONObject
import java.util.UUID

class PaymentsClient internal constructor(val environment: Int) {
  fun loadPaymentData(request: PaymentDataRequest): Task<PaymentData> {
    val outcome = next
    next = null
    return when (outcome) {
      null -> Task(null, null)
      PAY -> Task(paid(request.json), null)
      else -> Task(null, ApiException(Status(8, outcome)))
    }
  }

  private fun paid(request: JSONObject): PaymentData {
    val card = request.getJSONArray("allowedPaymentMethods").getJSONObject(0)
    val gateway = card.getJSONObject("tokenizationSpecification").getJSONObject("parameters")
    val transaction = request.getJSONObject("transactionInfo")
    val token = JSONObject()
      .put("gateway", gateway.getString("gateway"))
      .put("gatewayMerchantId", gateway.getString("gatewayMerchantId"))
      .put("amount", transaction.optString("totalPrice"))
      .put("currency", transaction.optString("currencyCode"))
      .put("environment", if (environment == 1) "PRODUCTION" else "TEST")
      .put("id", UUID.randomUUID().toString())
    val network = card.getJSONObject("parameters").getJSONArray("allowedCardNetworks").optString(0)
    return PaymentData(
      JSONObject().put("apiVersion", 2).put("apiVersionMinor", 0).put(
        "paymentMethodData",
        JSONObject().put("type", "CARD").put("info", JSONObject().put("cardNetwork", network))
          .put("tokenizationData", JSONObject().put("type", "PAYMENT_GATEWAY").put("token", token.toString())),
      ).toString(),
    )
  }

  companion object {
    private const val PAY = "PAY"
    private var next: String? = null

    /** For a test: the user pays at the next payment sheet. */
    @JvmStatic
    fun payNext() {
      next = PAY
    }

    /** For a test: the next payment sheet fails with this message. */
    @JvmStatic
    fun failNext(message: String) {
      next = message
    }
  }
}
