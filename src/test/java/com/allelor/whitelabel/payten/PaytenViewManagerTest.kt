/*
 * Tests the RCTPaytenWebView view manager. view creates the view with tag 11 inside a launched
 * activity and sets its postUrl prop, which makes the view post a form to the issuer URL.
 * PostingWebView records that post, because the shadow loads nothing. page then plays the page's
 * script by calling the view's D3SJS JavaScript interface directly and pumps the looper until an
 * event appears. What reaches JavaScript is checked through the list returned by events.
 */
package com.allelor.whitelabel.payten

import com.allelor.whitelabel.events
import com.allelor.whitelabel.launch
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.uimanager.ThemedReactContext
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import androidx.webkit.WebSettingsCompat
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import android.webkit.WebView
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView

/** Robolectric's WebView runs no page: this keeps what was posted. */
@Implements(WebView::class)
class PostingWebView : ShadowWebView() {
  /**
   * Only the last post is kept; a second post overwrites both fields.
   */
  var postedUrl: String? = null
  var data: ByteArray? = null

  @Implementation
  fun postUrl(url: String, postData: ByteArray) {
    postedUrl = url
    data = postData
  }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PostingWebView::class])
class PaytenViewManagerTest {
  private fun view(): Pair<PaymentWebView, List<Pair<String, List<Any?>>>> {
    val controller = launch()
    // Recording starts before the view exists, so every event the view sends is captured.
    val events = controller.events()
    val instance = controller.get().reactActivityDelegate.reactInstanceManager
    val manager = instance.viewManagers["RCTPaytenWebView"] as PaytenViewManager
    // 11 is the React tag, and every event carries it as its first argument.
    val view = manager.createView(11, ThemedReactContext(instance.currentReactContext, controller.get()))
    // React shows the view in the activity.
    controller.get().setContentView(view)
    manager.updateProperties(view, WritableNativeMap().apply {
      putMap("postUrl", WritableNativeMap().apply {
        putString("issuerUrl", "https://acs.example/auth"); putString("nonce", "n1"); putString("termUrl", "https://shop/term")
        // encryptedData contains +, / and =, so the post body shows how those characters are
        // encoded.
        putString("encryptedData", "e+1/="); putString("cardToken", "t1")
      })
    })
    return view to events
  }

  /** Plays the page's script: its HTML to the D3SJS interface; waits for an event or 2 s. */
  private fun page(view: PaymentWebView, html: String, events: List<Any>) {
    val bridge = shadowOf(view).getJavascriptInterface("D3SJS")
    val before = events.size
    // Called by reflection on whatever object the view registered under D3SJS, the same way the
    // page's script would call it.
    bridge.javaClass.getMethod("processHTML", String::class.java).invoke(bridge, html)
    // Parsing runs on the view's executor, then the result is posted to the main thread.
    val end = System.currentTimeMillis() + 2000
    // The loop stops as soon as the count grows. For a page that sends nothing, it waits the full
    // 2 s.
    while (events.size == before && System.currentTimeMillis() < end) {
      Thread.sleep(10)
      shadowOf(Looper.getMainLooper()).idle()
    }
  }

  @Test
  fun pageResultReachesJavaScriptOnce() {
    val (view, events) = view()
    assertTrue(WebSettingsCompat.isPaymentRequestEnabled(view.settings))
    val posted = Shadow.extract<PostingWebView>(view)
    assertEquals("https://acs.example/auth", posted.postedUrl)
    // The body is form-encoded. termUrl is sent as callbackUrl, and e+1/= becomes e%2B1%2F%3D.
    assertEquals("nonce=n1&callbackUrl=https%3A%2F%2Fshop%2Fterm&encryptedData=e%2B1%2F%3D&cardToken=t1", String(posted.data!!))
    val html = """<form><input name="auth3DToken" value="tok"><input name="responseCode" value="00"><input name="responseMsg" value="Approved"></form>"""
    page(view, html, events)
    // Feeding the same page a second time still leaves one event, so the view reports its result
    // only once.
    page(view, html, events)
    assertEquals(1, events.size)
    val (method, args) = events[0]
    assertEquals(listOf("receiveEvent", 11, "topResult"), listOf(method, args[0], args[1]))
    val result = (args[2] as ReadableMap).toHashMap()
    assertEquals(listOf("tok", "00", "Approved"), listOf(result["auth3DToken"], result["responseCode"], result["responseMsg"]))
    // redirectResult carries the same fields again, serialised as a JSON string.
    assertEquals("Approved", JSONObject(result["redirectResult"] as String).getString("responseMsg"))
  }

  @Test
  fun emptyPageGivesTopError() {
    val (view, events) = view()
    page(view, "", events)
    // An empty page yields topError with a null payload.
    assertEquals(listOf("receiveEvent" to listOf<Any?>(11, "topError", null)), events)
  }

  private fun request(mainFrame: Boolean) = object : WebResourceRequest {
    override fun getUrl() = Uri.parse(if (mainFrame) "https://acs.example/auth" else "https://acs.example/logo.png")
    override fun isForMainFrame() = mainFrame
    override fun isRedirect() = false
    override fun hasGesture() = false
    override fun getMethod() = "GET"
    override fun getRequestHeaders() = emptyMap<String, String>()
  }

  private val lookupFailed = object : WebResourceError() {
    override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
    override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
  }

  @Test
  fun onlyThePageFailingToLoadGivesTopError() {
    val (view, events) = view()
    val client = shadowOf(view).webViewClient
    // A failed subresource (the logo) is ignored. Only a failure of the main frame reports
    // topError.
    client.onReceivedError(view, request(mainFrame = false), lookupFailed)
    assertEquals(emptyList<Any>(), events)
    client.onReceivedError(view, request(mainFrame = true), lookupFailed)
    assertEquals(listOf("receiveEvent" to listOf<Any?>(11, "topError", null)), events)
  }
}
