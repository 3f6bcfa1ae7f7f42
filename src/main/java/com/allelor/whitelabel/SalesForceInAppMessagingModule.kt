/*
 * Wraps the Marketing Cloud SDK in two static steps: configure it with a Context, then ask the
 * configured SDK for its push module and turn pushes on.
 */
package com.allelor.whitelabel

import android.content.Context
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk

/**
 * Marketing Cloud set-up: the SDK is configured when the application starts, and pushes are
 * enabled by MainActivity once notifications are allowed.
 */
class SalesForceInAppMessagingModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {
  override fun getName(): String = "SalesForceInAppMessagingModule"

  companion object {
    @JvmStatic
    fun initSdk(context: Context) {
      SFMCSdk.configure(context)
    }

    @JvmStatic
    fun enablePushes() {
      SFMCSdk.requestSdk { sdk ->
        sdk.mp { pushModule -> pushModule.pushMessageManager.enablePush() }
      }
    }
  }
}
