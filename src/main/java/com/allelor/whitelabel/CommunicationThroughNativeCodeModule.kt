/*
 * Lets JavaScript open the phone dialer with a given URI. ACTION_DIAL only fills in the number for
 * the user and places no call. Errors starting the dialer are swallowed, so the caller gets no
 * result either way.
 */
package com.allelor.whitelabel

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class CommunicationThroughNativeCodeModule(private val reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String {
    return "CommunicationThroughNativeCodeModule"
  }

  @ReactMethod
  fun phoneCall(phoneUri: String) {
    val dialIntent = Intent(Intent.ACTION_DIAL, Uri.parse(phoneUri))
    // Needed because the activity is started from an application context rather than an Activity.
    dialIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

    try {
      ContextCompat.startActivity(reactContext, dialIntent, null)
    } catch (e: SecurityException) {
      // Dialer could not be started, no action possible
    } catch (e: ActivityNotFoundException) {
      // No dialer app, e.g. on a tablet: no action possible
    }
  }
}
