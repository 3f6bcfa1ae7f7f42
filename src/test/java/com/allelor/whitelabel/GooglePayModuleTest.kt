/*
 * Drives GooglePayModule's requestGooglePay promise through the payment sheet's outcomes and
 * through bad input. pay sends a JSON request and waits; a rejection reads as the code, a colon
 * and the message.
 */
package com.allelor.whitelabel

import com.google.android.gms.wallet.PaymentsClient
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GooglePayModuleTest {
  private val request = JSONObject()
    .put("transactionInfo", JSONObject().put("totalPrice", "12.50").put("totalPriceStatus", "FINAL").put("currencyCode", "EUR"))
    .put("gateway", "example").put("gatewayMerchantId", "shop-1")
    .put("allowedCardNetworks", JSONArray(listOf("VISA", "MASTERCARD"))).put("merchantName", "Shop").toString()

  private fun pay(module: GooglePayModule, json: String = request) = Answer().also { module.requestGooglePay(json, it) }.await()

  @Test
  fun paymentSheetOutcomesSettleThePromise() {
    val module: GooglePayModule = launch().module("GooglePayModule")
    // The first request, with nothing queued by payNext or failNext, rejects as cancelled.
    assertEquals("CANCELED: User canceled the payment", pay(module).error)

    PaymentsClient.payNext()
    val token = JSONObject(pay(module).value as String)
    // The token echoes the gateway, merchant id, amount and currency from the request, and names
    // the PRODUCTION environment.
    assertEquals(listOf("example", "shop-1", "12.50", "EUR", "PRODUCTION"),
      listOf("gateway", "gatewayMerchantId", "amount", "currency", "environment").map { token.getString(it) })

    PaymentsClient.failNext("Card declined")
    assertEquals("ERROR: Google Pay error: Card declined", pay(module).error)
  }

  @Test
  fun badRequestsAndNoActivityReject() {
    val controller = launch()
    val module: GooglePayModule = controller.module("GooglePayModule")
    // An empty object rejects on its first missing field, transactionInfo.
    assertEquals("JSON_ERROR: Missing required field: transactionInfo", pay(module, "{}").error)
    controller.pause().stop().destroy()
    // After destroy, the module has no current activity to show the sheet.
    assertEquals("ERROR: Activity is null", pay(module).error)
  }
}
