/*
 * Registers the native view RCTPaytenWebView, which shows a PaymentWebView and sends a form POST
 * whenever JavaScript sets its postUrl prop. Each prop value supplies the target issuer URL and
 * four values that are URL-encoded into the request body. The direct events topResult and topError
 * reach JavaScript through the onResult and onError props.
 */
package com.allelor.whitelabel.payten

import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.annotations.ReactProp
import java.net.URLEncoder

class PaytenViewManager : ViewGroupManager<PaymentWebView>() {

    override fun getName(): String {
        return "RCTPaytenWebView"
    }

    override fun createViewInstance(reactContext: ThemedReactContext): PaymentWebView {
        return PaymentWebView(reactContext)
    }

    /**
     * Any event dispatched under topResult or topError is delivered to the JavaScript handler
     * named by registrationName.
     */
    override fun getExportedCustomDirectEventTypeConstants(): MutableMap<String, Any> {
        return mutableMapOf(
            ON_RESULT_EVENT to mapOf("registrationName" to "onResult"),
            ON_ERROR_EVENT to mapOf("registrationName" to "onError")
        )
    }

    @ReactProp(name = "postUrl")
    fun setPostUrl(view: PaymentWebView, urlModel: ReadableMap?) {
        // A null prop, such as after it is cleared, posts nothing and leaves the view unchanged.
        if (urlModel === null) {
            return
        }
        // Null values become empty strings, so a null issuerUrl still calls postUrl, with an empty
        // URL.
        val url = urlModel.getString("issuerUrl") ?: ""
        val token = urlModel.getString("nonce") ?: ""
        val callbackUrl = urlModel.getString("termUrl") ?: ""
        val encryptedData = urlModel.getString("encryptedData") ?: ""
        val cardToken = urlModel.getString("cardToken") ?: ""
        // Values are form-encoded, e.g. nonce=n&callbackUrl=c&encryptedData=e%2B%3D&cardToken=t.
        val postData = "nonce=%s".format(URLEncoder.encode(token, "UTF-8")) +
                "&callbackUrl=%s".format(URLEncoder.encode(callbackUrl, "UTF-8")) +
                "&encryptedData=%s".format(URLEncoder.encode(encryptedData, "UTF-8")) +
                "&cardToken=%s".format(URLEncoder.encode(cardToken, "UTF-8"))
        // postUrl takes the body as bytes. toByteArray defaults to UTF-8, which matches the
        // encoding used for each value above.
        view.postUrl(url, postData.toByteArray())
    }

    companion object {
        const val ON_RESULT_EVENT = "topResult"
        const val ON_ERROR_EVENT = "topError"
    }
}
