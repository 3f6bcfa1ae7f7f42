/*
 * Lets JavaScript start the Facebook SDK on demand and switch automatic app-event logging on or
 * off.
 */
package com.allelor.whitelabel

import com.facebook.FacebookSdk
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class FacebookModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String {
    return "FacebookModule"
  }

  @ReactMethod
  fun initializeSDK() {
    // Auto-init is switched on first, and then the SDK is fully initialized.
    FacebookSdk.setAutoInitEnabled(true)
    FacebookSdk.fullyInitialize()
  }

  @ReactMethod
  fun setAutoLogAppEventsEnabled(isEnabled: Boolean) {
    FacebookSdk.setAutoLogAppEventsEnabled(isEnabled)
  }
}
