/*
 * Shows a challenge page in a WebView and turns its form fields into one React Native event. When
 * a page starts, when it finishes, and on each request that is not a redirect, injected script
 * sends the page HTML through the JavaScript bridge. The bridge hands the HTML to one background
 * thread, which parses it with Jsoup. Once the responseCode and responseMsg inputs exist, that
 * thread posts a "topResult" event to the UI thread. The shared submitted flag limits this to one
 * report and afterwards stops further loading and parsing, while main-frame load failures and
 * empty HTML emit "topError" instead.
 */
package com.allelor.whitelabel.payten

import androidx.webkit.WebViewFeature
import androidx.webkit.WebSettingsCompat
import org.jsoup.Jsoup
import android.content.Context
import android.graphics.Bitmap
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.RCTEventEmitter
import org.json.JSONObject
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/**
 * WebView that runs the 3-D Secure challenge page and reports the form result
 * back to React Native as "topResult" or "topError" events.
 */
class PaymentWebView(private val context: Context) : WebView(context) {

    /**
     * Only compareAndSet in parseAndSubmit sets this flag, and it is never cleared. It is read
     * from the UI thread, the request thread and the executor, so it must be atomic.
     */
    private val submitted = AtomicBoolean(false)
    /**
     * With one worker thread, HTML snapshots are parsed one at a time in the order the bridge
     * delivers them. It is shut down when the view leaves the window.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    init {
        // Both the injected HTML reader and the margin script need JavaScript.
        settings.javaScriptEnabled = true
        settings.useWideViewPort = true
        settings.builtInZoomControls = true
        // The value is a percentage, so with the wide viewport the page starts zoomed out as far
        // as the WebView allows.
        setInitialScale(1)

        // The check matters because WebSettingsCompat throws if the installed WebView lacks the
        // feature.
        if (WebViewFeature.isFeatureSupported("PAYMENT_REQUEST")) {
            WebSettingsCompat.setPaymentRequestEnabled(settings, true)
        }

        // Register the JS→Native bridge
        addJavascriptInterface(JsBridge(), JS_INTERFACE_NAME)

        webViewClient = object : WebViewClient() {

            // ── Load error ──────────────────────────────────────────────────
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?,
            ) {
                super.onReceivedError(view, request, error)
                // Only the page itself failing ends the flow, not one of its images or scripts.
                if (request?.isForMainFrame == true && !submitted.get()) {
                    // A main-frame failure after a result has been reported is ignored, so
                    // JavaScript never receives an error after a result.
                    emitErrorEvent()
                }
            }

            // The reader injected at page start may see an incomplete document, so reading again
            // here captures the fully loaded one.
            override fun onPageFinished(view: WebView?, url: String?) {
                injectHtmlReader(view)
                // Push the authform element down from the top of the page
                view?.evaluateJavascript(
                    "(function(){document.getElementById('authform').style.marginTop='150px';})()",
                    null,
                )
                // If the page has no authform element, the margin script throws inside the page
                // and nothing changes, since its callback is null.
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                injectHtmlReader(view)
                super.onPageStarted(view, url, favicon)
            }

            // ── Stop loading once the flow redirects to authorize3dSecure or localhost ──
            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?,
            ): WebResourceResponse? {
                // This callback runs off the UI thread, so stopLoading and the reader are posted
                // to the UI thread rather than called here.
                val path = request?.url?.encodedPath
                val host = request?.url?.host
                // Any host containing the text matches, including subdomains that contain it.
                val isRedirect = (path?.contains("authorize3dSecure") == true) ||
                    (host?.contains("localhost") == true)

                if (isRedirect || submitted.get()) {
                    post { stopLoading() }
                } else {
                    // Inject reader on each intercepted request
                    post { injectHtmlReader(view) }
                }
                // Returning the default response lets the WebView load this request normally,
                // because the stop is only posted.
                return super.shouldInterceptRequest(view, request)
            }
        }
    }

    // ─────────────────────────────── Error ────────────────────────────────

    private fun emitErrorEvent() {
        // The cast requires the view to be created with a ReactContext, and the view's id is the
        // event target.
        val reactContext = context as ReactContext
        reactContext.getJSModule(RCTEventEmitter::class.java)
            .receiveEvent(id, "topError", null)
    }

    // ─────────────────────────── HTML reader ──────────────────────────────

    // Injects JavaScript that reads the full page HTML and forwards it
    // back to Java via the JS bridge.
    private fun injectHtmlReader(view: WebView?) {
        // A javascript: URL runs in the current page and passes innerHTML of the html element, so
        // the html tag itself is not included.
        view?.loadUrl(
            "javascript:window.${JS_INTERFACE_NAME}.processHTML(" +
                "document.getElementsByTagName('html')[0].innerHTML" +
                ");",
        )
    }

    // ─────────────────────────────── HTML parsing ─────────────────────────

    private fun parseFields(html: String, fields: List<String>): Map<String, String?> {
        val doc = Jsoup.parse(html)
        return fields.associate { selector ->
            val element = doc.select(selector).firstOrNull()
            // Jsoup returns an empty string for a missing attribute, so a matched input with no
            // value gives "", and only an unmatched selector gives null.
            selector to element?.attr("value")
        }
    }

    // Called from the JS bridge with the full page HTML; parsing runs off the main thread.
    private fun scheduleParse(html: String) {
        executor.execute { parseIfPending(html) }
    }

    private fun parseIfPending(html: String) {
        // This check comes before the submitted check, so empty HTML emits topError even after a
        // result has been sent.
        if (html.isEmpty()) {
            emitErrorEvent()
            return
        }
        // This is a cheap early exit; the compareAndSet below is what guarantees a single report.
        if (submitted.get()) return
        parseAndSubmit(html)
    }

    private fun parseAndSubmit(html: String) {
        val fieldValues = parseFields(
            html,
            listOf(
                "input[name=auth3DToken]",
                "input[name=responseCode]",
                "input[name=responseMsg]",
            ),
        )
        // Collect the name and value of every input field.
        val formInputs = LinkedHashMap<String?, String?>()
        // Keys are name attributes, so unnamed inputs share the key "" and later duplicates
        // overwrite earlier ones in their first position; inputs x=1 then x=2 give {x=2}.
        Jsoup.parse(html).select("input").forEach { input ->
            formInputs[input.attr("name")] = input.attr("value")
        }
        val auth3DToken = fieldValues["input[name=auth3DToken]"]
        val responseCode = fieldValues["input[name=responseCode]"]
        val responseMsg = fieldValues["input[name=responseMsg]"]

        // A result is reported once, as soon as both responseCode and responseMsg are present.
        val isSuccess = responseCode != null && responseMsg != null
        // The flag flips in the same step as the check, so only the first snapshot that qualifies
        // posts a result, and auth3DToken may still be null.
        if (isSuccess && submitted.compareAndSet(false, true)) {
            // The event and stopLoading touch the view, so they are posted from the executor
            // thread to the UI thread.
            post {
                sendResult(
                    auth3DToken = auth3DToken,
                    responseCode = responseCode,
                    responseMsg = responseMsg,
                    orderDataOut = formInputs,
                )
            }
        }
    }

    private fun sendResult(
        auth3DToken: String?,
        responseCode: String?,
        responseMsg: String?,
        orderDataOut: Map<String?, String?>,
    ) {
        // Pass raw fields back to JS.
        val map: WritableMap = Arguments.createMap()
        map.putString("auth3DToken", auth3DToken)
        map.putString("responseCode", responseCode)
        map.putString("responseMsg", responseMsg)
        // All form inputs, serialized as a JSON string.
        map.putString("redirectResult", JSONObject(orderDataOut).toString())
        (context as ReactContext)
            .getJSModule(RCTEventEmitter::class.java)
            .receiveEvent(id, "topResult", map)
        // Whatever is still loading stops here, and later requests are stopped by the submitted
        // check in shouldInterceptRequest.
        stopLoading()
    }

    override fun onDetachedFromWindow() {
        // shutdownNow interrupts the worker and drops any snapshots still queued.
        executor.shutdownNow()
        super.onDetachedFromWindow()
    }

    // ─────────────────────────── JS Bridge ────────────────────────────────

    // Accessible from JS as: window.D3SJS.processHTML(html)
    inner class JsBridge {
        /**
         * This annotation exposes the method to page script, and the WebView calls it on its own
         * background thread.
         */
        @JavascriptInterface
        fun processHTML(html: String) {
            scheduleParse(html)
        }
    }

    companion object {
        /**
         * The bridge object appears on window under this name, and the injected script uses the
         * same constant, so they always match.
         */
        private const val JS_INTERFACE_NAME = "D3SJS"
    }
}
