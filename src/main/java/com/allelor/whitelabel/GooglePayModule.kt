/*
 * Starts a Google Pay card payment from JS and returns the gateway token. The caller passes JSON
 * with transactionInfo, gateway, gatewayMerchantId, allowedCardNetworks and merchantName.
 * createPaymentDataRequest expands this into a version 2.0 request for a single CARD method
 * tokenized through that gateway. requestGooglePay hands the request to the payments client and
 * lets AutoResolveHelper show the sheet on the current activity. A PaymentResultListener keyed by
 * request code 991 settles the promise later from onActivityResult. Failures raised before the
 * sheet opens reject at once with JSON_ERROR, API_ERROR or ERROR.
 */
package com.allelor.whitelabel

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import com.google.android.gms.common.api.ApiException

class GooglePayModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
  /**
   * Built once in init and reused for every request made through this module.
   */
  private val paymentsClient: PaymentsClient

  init {
    val walletOptions =
      Wallet.WalletOptions.Builder()
        .b(1)
        .build()
    paymentsClient = Wallet.getPaymentsClient(reactContext, walletOptions)
  }

  override fun getName(): String {
    return "GooglePayModule"
  }

  /**
   * Example input:
   * {"transactionInfo":{...},"gateway":"g","gatewayMerchantId":"m","allowedCardNetworks":["VISA"],"merchantName":"n"}.
   * transactionInfo is copied through unchanged. A missing string or array key makes getString or
   * getJSONArray throw JSONException, which requestGooglePay turns into JSON_ERROR.
   */
  @Throws(JSONException::class)
  private fun createPaymentDataRequest(paymentDataJson: String): JSONObject {
    val requestJson = JSONObject(paymentDataJson)

    val transactionInfo =
      requestJson.optJSONObject("transactionInfo") ?: throw JSONException("Missing required field: transactionInfo")
    val gateway = requestJson.getString("gateway") ?: throw JSONException("Missing required field: gateway")
    val gatewayMerchantId = requestJson.getString("gatewayMerchantId")
    val allowedCardNetworks = requestJson.getJSONArray("allowedCardNetworks")
    val merchantName = requestJson.getString("merchantName")

    // PAYMENT_GATEWAY tokenization makes the returned token one issued for the named gateway and
    // gateway merchant id.
    val tokenizationSpecification: JSONObject =
      JSONObject()
        .put("type", "PAYMENT_GATEWAY")
        .put(
          "parameters",
          JSONObject()
            .put("gateway", gateway)
            .put("gatewayMerchantId", gatewayMerchantId)
        )

    // A single CARD entry that accepts PAN_ONLY and CRYPTOGRAM_3DS authentication and the caller's
    // card networks, and that requires a FULL billing address.
    val allowedPaymentMethods: JSONArray =
      JSONArray().put(
        JSONObject()
          .put("type", "CARD")
          .put(
            "parameters",
            JSONObject()
              .put(
                "allowedAuthMethods",
                JSONArray(listOf("PAN_ONLY", "CRYPTOGRAM_3DS"))
              )
              .put("allowedCardNetworks", allowedCardNetworks)
              .put("billingAddressRequired", true)
              .put(
                "billingAddressParameters",
                JSONObject().put("format", "FULL")
              )
          )
          .put("tokenizationSpecification", tokenizationSpecification)
      )

    // Top-level request using apiVersion 2 and apiVersionMinor 0, holding the payment methods, the
    // caller's transactionInfo and the merchant name.
    return JSONObject()
      .put("apiVersion", 2)
      .put("apiVersionMinor", 0)
      .put("allowedPaymentMethods", allowedPaymentMethods)
      .put("transactionInfo", transactionInfo)
      .put(
        "merchantInfo",
        JSONObject().put("merchantName", merchantName)
      )
  }

  @ReactMethod
  fun requestGooglePay(paymentDataJson: String, promise: Promise) {
    // The payment sheet needs a foreground activity, so the promise is rejected before any request
    // is built.
    val currentActivity = currentActivity ?: run {
      promise.reject("ERROR", "Activity is null")
      return
    }

    // The same code goes to resolveTask and to the listener, and the listener ignores results
    // carrying any other code.
    val LOAD_PAYMENT_DATA_REQUEST_CODE = 991

    try {
      val paymentDataRequestJson = createPaymentDataRequest(paymentDataJson)
      val request = PaymentDataRequest.fromJson(paymentDataRequestJson.toString())
      val task = paymentsClient.loadPaymentData(request)

      // Opens the sheet. The result arrives later through onActivityResult, not as a return value
      // here.
      AutoResolveHelper.resolveTask(
        task,
        currentActivity,
        LOAD_PAYMENT_DATA_REQUEST_CODE
      )

      // Stays registered so the payment result can settle the promise
      val activityEventListener = PaymentResultListener(LOAD_PAYMENT_DATA_REQUEST_CODE, promise)
      reactApplicationContext.addActivityEventListener(activityEventListener)
    } catch (e: JSONException) {
      promise.reject("JSON_ERROR", e.localizedMessage)
    } catch (e: ApiException) {
      promise.reject("API_ERROR", e.localizedMessage)
    } catch (e: Exception) {
      promise.reject("ERROR", e.localizedMessage)
    }
  }
}
