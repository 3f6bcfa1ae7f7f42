/*
 * Measures how long the app takes to reach its first home page by nesting Dynatrace actions under
 * one overall action held in the companion object. enterOverallAction starts the measurement. The
 * React methods then enter and leave child actions for each HTTP request, for the HTTP phase and
 * for the post-render phase. leavePostRenderAction closes the post-render actions together with
 * the overall one. When isOpenFromDeepLink is true, the enter, leave and cancelAllActions methods
 * return at once, and the request, enterHttpAction and post-render methods also do nothing while
 * no overall action is open.
 */
package com.allelor.whitelabel

import com.dynatrace.android.agent.DTXAction
import com.dynatrace.android.agent.Dynatrace
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class AppInitMeasurementModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {
  companion object {
    /**
     * Static, so every instance of the module and the static methods share it; null means no
     * overall measurement is running.
     */
    private var overallEvent: DTXAction? = null
    /**
     * Read by every measuring method; setting it to true before enterOverallAction keeps the whole
     * measurement from starting.
     */
    @JvmField
    var isOpenFromDeepLink: Boolean = false

    @JvmStatic
    fun setOpenFromDeepLink(value: Boolean) {
      isOpenFromDeepLink = value
    }

    @JvmStatic
    fun cancelOverallAction() {
      overallEvent?.cancel()
      overallEvent = null
    }

    @JvmStatic
    fun enterOverallAction() {
      if(isOpenFromDeepLink) return
      // Replaces any overall action already held without leaving or cancelling it.
      overallEvent = Dynatrace.enterAction("[PERF] Overall: Home page first")
    }
  }

  override fun getName(): String {
    return "AppInitMeasurementModule"
  }

  /**
   * Open request actions keyed by operation name; entering the same name twice overwrites the
   * entry, so only the latest action for that name is left or cancelled here.
   */
  private var requests: MutableMap<String, DTXAction> = mutableMapOf()
  private var httpChildAction: DTXAction? = null
  private var httpParentAction: DTXAction? = null
  private var postRenderChildAction: DTXAction? = null
  private var postRenderChildDescriptionAction: DTXAction? = null
  private var postRenderParentAction: DTXAction? = null

  @ReactMethod
  fun leaveHttpRequest(operationName: String) {
    if(isOpenFromDeepLink) return
    if(overallEvent == null) return
    // An unknown or already-left operation name is ignored, since the lookup yields null and the
    // removal finds nothing.
    requests[operationName]?.leaveAction()
    requests.remove(operationName)
  }

  @ReactMethod
  fun enterHttpRequest(operationName: String) {
    if(isOpenFromDeepLink) return
    if(overallEvent == null) return
    // A null result is not stored, so the matching leaveHttpRequest then does nothing.
    val newRequest = Dynatrace.enterAction("Web request for operation: $operationName", overallEvent)
    newRequest?.let { requests[operationName] = it }
  }

  @ReactMethod
  fun leaveHttpAction() {
    if(isOpenFromDeepLink) return
    // Does not check overallEvent, so it still closes the HTTP actions after the overall action
    // was cancelled or left.
    httpChildAction?.leaveAction()
    httpParentAction?.leaveAction()
    httpChildAction = null
    httpParentAction = null
  }

  @ReactMethod
  fun enterHttpAction() {
    if(isOpenFromDeepLink) return
    if(overallEvent == null) return
    httpChildAction = Dynatrace.enterAction("[PERF] HTTP: Home page first", overallEvent)
    // Entered without a parent, so the same phase is also recorded as a top-level action.
    httpParentAction = Dynatrace.enterAction("[PERF] HTTP: Home page first")
  }

  @ReactMethod
  fun leavePostRenderAction() {
    if(isOpenFromDeepLink) return
    if(overallEvent == null) return
    // Children are left before the overall action they belong to; clearing overallEvent afterwards
    // makes later enter calls do nothing until enterOverallAction runs again.
    postRenderChildAction?.leaveAction()
    postRenderChildDescriptionAction?.leaveAction()
    postRenderParentAction?.leaveAction()
    overallEvent?.leaveAction()
    postRenderChildAction = null
    postRenderChildDescriptionAction = null
    postRenderParentAction = null
    overallEvent = null
  }

  @ReactMethod
  fun enterPostRenderAction(operationName: String) {
    if(isOpenFromDeepLink) return
    if(overallEvent == null) return
    postRenderChildAction = Dynatrace.enterAction("[PERF] UI post-render: Home page first", overallEvent)
    // Differs from the first child only in carrying operationName in its name.
    postRenderChildDescriptionAction = Dynatrace.enterAction("UI post-render: Home page first | $operationName", overallEvent)
    postRenderParentAction = Dynatrace.enterAction("[PERF] UI post-render: Home page first")
  }

  @ReactMethod
  fun getIsOpenFromDeepLink(callback: Callback) {
    // Answers even when the flag is true, unlike the measuring methods.
    callback.invoke(isOpenFromDeepLink)
  }


  /**
   * Cancels the ongoing actions started by this module (HTTP requests, HTTP and post-render actions
   * and the overall event), clears the pending requests and resets the tracked actions to null.
   */
  @ReactMethod
  fun cancelAllActions() {
    if(isOpenFromDeepLink) return
    httpChildAction?.cancel()
    // Every pending request is cancelled before the map is cleared, so no request action is
    // dropped while still open.
    requests.entries.forEach { it.value.cancel() }
    requests.clear()
    httpParentAction?.cancel()
    postRenderChildAction?.cancel()
    postRenderChildDescriptionAction?.cancel()
    postRenderParentAction?.cancel()
    overallEvent?.cancel()
    httpChildAction = null
    httpParentAction = null
    postRenderChildAction = null
    postRenderChildDescriptionAction = null
    postRenderParentAction = null
    overallEvent = null
  }
}
