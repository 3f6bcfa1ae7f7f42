/*
 * Connects the app to the DNA Spaces SDK. It checks whether the device can use the SDK,
 * initializes it, associates a user by email, asks the user to install a network profile, and can
 * query or remove that profile. Every bridge method first runs canProceedWithSdk. connect,
 * profileExistence and deleteProfile also require sdkInitializedSubject, which only a successful
 * registerSdk sets, so registerSdk must finish first. signedIn decides whether connect goes
 * straight to profile installation or must first associate the user.
 */
package com.allelor.whitelabel

import dnaspaces.DnaSpacesSdk
import model.IdentityType
import model.SigningState
import model.UserSelection
import listeners.ErrorListener
import android.app.AppOpsManager
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Process
import devices.UnsupportedDeviceList
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import java.util.concurrent.atomic.AtomicBoolean

class CiscoModule(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
  /**
   * Set true only by registerSdk's success handler; reset to false when initialization fails or
   * profileExistence throws.
   */
  private var sdkInitializedSubject = false
  /**
   * Starts from the SDK's signing state, becomes true after a successful association and false
   * after a profile is removed.
   */
  private var signedIn = false
  /**
   * Read once at construction; without a key every SDK path is closed through canProceedWithSdk.
   */
  private val dnaSpacesKey: String = getDnaSpacesKey()
  private val appId: String = reactContext.packageName
  private val regionEnum: DnaSpacesSdk.Region = DnaSpacesSdk.Region.EU
  override fun getName(): String {
    return "CiscoModule"
  }

  companion object {
    private const val CHANGE_WIFI_STATE_PERMISSION = "android:change_wifi_state"
  }

  /**
   * Requests the profile installation; the callback receives whether the user accepted it.
   */
  private fun installProfile(callback: Callback) {
    if (canProceedWithSdk() && sdkInitializedSubject) {
      val alreadyInvoked = AtomicBoolean(false)

      // Invokes the callback at most once, even if both the error listener and the selection callback fire.
      fun safeInvoke(success: Boolean) {
        if (alreadyInvoked.compareAndSet(false, true)) {
          callback.invoke(success)
        }
      }

      try {
        DnaSpacesSdk.requestInstallProfile(
            object : ErrorListener {
              override fun onError(e: Throwable) {
                safeInvoke(false)
              }
            },
        ) { userSelection ->
          val accepted = userSelection == UserSelection.ACCEPTED
          safeInvoke(accepted)
        }
      } catch (e: Exception) {
        safeInvoke(false)
      }
    } else {
      // Without a usable, initialized SDK the callback answers false at once.
      callback.invoke(false)
    }
  }

  /**
   * Associates userID as an email identity, then continues into installProfile with the same
   * callback, so the caller gets one answer covering both steps.
   */
  private fun associateUser(userID: String, callback: Callback) {
    if (!canProceedWithSdk() || !sdkInitializedSubject) {
      callback.invoke(false)
      return
    }

    try {
      DnaSpacesSdk.associate(
          IdentityType.EMAIL,
          userID,
          object : ErrorListener {
            override fun onError(e: Throwable) {
              callback.invoke(false)
            }
          },
      ) {
        // Marked signed in before installation, so a later connect skips association even if the
        // user declines the profile.
        signedIn = true
        installProfile(callback)
      }
    } catch (e: Exception) {
      callback.invoke(false)
    }
  }

  private fun getDnaSpacesKey(): String {
    // The key is looked up by reflection, so the code compiles even when BuildConfig has no such
    // field; a missing field or a non-String value yields an empty key.
    val returnKey = BuildConfig::class.java.fields.firstOrNull { it.name == "DNA_SPACES_API_KEY_ANDROID" }?.get(null) as? String? ?: ""
    if(returnKey.isEmpty()) {
      return ""
    }
    return returnKey
  }

  private fun canProceedWithSdk(): Boolean {
     // All four checks must pass; they short-circuit in order, so the Passpoint and device checks
     // run only on Android P or later with a key present.
     return dnaSpacesKey.isNotEmpty() &&
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
        isPasspointAvailable(reactContext) &&
        isDeviceSupported(reactContext)
  }

  private fun isPasspointAvailable(context: Context): Boolean {
    val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager? ?: return false
    // Any exception while reading the Passpoint configurations is taken to mean Passpoint cannot
    // be used.
    return try {
      wifiManager.passpointConfigurations
      true
    } catch (e: Exception) {
      false
    }
  }

  private fun isDeviceSupported(context: Context): Boolean {
    // Example: manufacturer Acme and device x1 give "acme x1", and a list entry "Acme X1 Pro"
    // contains it after lowercasing, so the device counts as unsupported; the entry must contain
    // the device string, not the reverse.
    val device = (Build.MANUFACTURER + " " + Build.DEVICE).lowercase()
    return UnsupportedDeviceList.unsupportedDevices().none { it.lowercase().contains(device) }
  }

  @ReactMethod
  fun isSdkAvailable(callback: Callback) {
    callback.invoke(canProceedWithSdk())
  }

  @ReactMethod
  fun registerSdk(callback: Callback) {
    if (!canProceedWithSdk()) {
      callback.invoke(false)
      return
    }

    try {
      DnaSpacesSdk.initialize(
          reactContext,
          appId,
          dnaSpacesKey,
          regionEnum,
          object : ErrorListener {
            override fun onError(e: Throwable) {
              sdkInitializedSubject = false
              callback.invoke(false)
            }
          },
      ) {
        sdkInitializedSubject = true
        // An SDK that is already signed in lets connect go straight to installProfile.
        signedIn = it == SigningState.SIGNED
        callback.invoke(true)
      }
    } catch (e: Exception) {
      // A synchronous throw leaves the SDK marked uninitialized, as the error listener does.
      callback.invoke(false)
      sdkInitializedSubject = false
    }
  }

  @ReactMethod
  fun connect(userID: String, callback: Callback) {
    if (!canProceedWithSdk() || !sdkInitializedSubject) {
      callback.invoke(false)
      return
    }

    val appOps = reactContext.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
    // A denied Wi-Fi change app-op answers (false, true); the extra argument lets JavaScript tell
    // this case apart from the single-argument false of other failures.
    if (appOps.checkOpNoThrow(CHANGE_WIFI_STATE_PERMISSION, Process.myUid(), reactContext.packageName) !=
        AppOpsManager.MODE_ALLOWED) {
      callback.invoke(false, true)
      return
    }

    if (signedIn) {
      installProfile(callback)
    } else {
      associateUser(userID, callback)
    }
  }

  @ReactMethod
  fun profileExistence(callback: Callback) {
    if (!canProceedWithSdk() || !sdkInitializedSubject) {
      callback.invoke(false)
      return
    }

    try {
      // The answer arrives asynchronously through the SDK observer and is passed on unchanged.
      DnaSpacesSdk.observeProfileExistence { exists ->
        callback.invoke(exists)
      }
    } catch (e: Exception) {
      callback.invoke(false)
      // A throw here marks the SDK uninitialized, so registerSdk must succeed again before the
      // other methods work.
      sdkInitializedSubject = false
    }
  }

  @ReactMethod
  fun deleteProfile(onSuccess: Callback, onError: Callback) {
    if (!canProceedWithSdk() || !sdkInitializedSubject) {
      // Failures reach onError with a message string, whereas onSuccess takes no arguments.
      onError.invoke("can't proceed with SDK")
      return
    }

    try {
      // Removes the profile only after confirming it exists; signedIn is reset on success so the
      // next connect associates the user again.
      DnaSpacesSdk.observeProfileExistence { exists ->
        if (exists) {
          DnaSpacesSdk.removeProfile(
              onComplete = {
                signedIn = false
                onSuccess.invoke()
              },
          )
        } else {
          onError.invoke("no profile installed")
        }
      }
    } catch (e: Exception) {
      onError.invoke(e.toString())
    }
  }
}
