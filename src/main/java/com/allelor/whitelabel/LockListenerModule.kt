/*
 * Sends a lockStatusChanged event to JavaScript, carrying whether the device is locked, each time
 * the screen turns on or off. A broadcast receiver is registered with the app context only while
 * JavaScript has listeners: addListener and removeListeners keep a running count, registering on
 * the first listener and unregistering when the count returns to zero. On each screen broadcast
 * the receiver asks KeyguardManager for isDeviceLocked and passes the answer to sendEvent.
 */
package com.allelor.whitelabel

import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.modules.core.DeviceEventManagerModule

class LockListenerModule(private val reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {
  /**
   * Count of JavaScript listeners, which decides when the receiver is registered or removed.
   */
  private var listenerCount = 0

  override fun getName(): String = "LockListenerModule"

  private val screenOnOffReceiver: BroadcastReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
      val booleanAction = intent?.action
      val lockService = context?.getSystemService(Context.KEYGUARD_SERVICE)
      // When the service is missing or is not a KeyguardManager, the device is reported as
      // unlocked.
      val keyguardManager = if (lockService is KeyguardManager) {
        lockService
      } else {
        null
      }

      // Any other action is ignored and sends no event.
      if (booleanAction == Intent.ACTION_SCREEN_OFF || booleanAction == Intent.ACTION_SCREEN_ON) {
        val isDeviceLocked = (keyguardManager != null && keyguardManager.isDeviceLocked)
        sendEvent(isDeviceLocked)
      }
    }
  }

  private fun sendEvent(isLocked: Boolean) {
    reactContext
      .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
      .emit("lockStatusChanged", isLocked)
  }

  /**
   * Limits the receiver to the two screen on and off broadcasts.
   */
  private val theFilter = IntentFilter().apply {
    addAction(Intent.ACTION_SCREEN_ON)
    addAction(Intent.ACTION_SCREEN_OFF)
  }

  private fun startObserving() {
    reactContext.registerReceiver(this.screenOnOffReceiver, theFilter)
  }

  private fun stopObserving() {
    reactContext.unregisterReceiver(this.screenOnOffReceiver)
  }

  // Keep: Required for RN built in Event Emitter Calls.
  @ReactMethod
  fun addListener(eventName: String) {
    // Only the step from 0 to 1 registers the receiver, so further listeners don't register it
    // twice.
    listenerCount++
    if (listenerCount == 1) {
      // Set up any upstream listeners or background tasks as necessary
      startObserving()
    }
  }

  // Keep: Required for RN built in Event Emitter Calls.
  @ReactMethod
  fun removeListeners(count: Int) {
    listenerCount -= count
    // Counts drop by the number given and unregister only at exactly zero: with 3 listeners,
    // removeListeners(2) leaves 1 and the receiver stays registered.
    if (listenerCount == 0) {
      // Remove upstream listeners, stop unnecessary background tasks
      stopObserving()
    }
  }
}
