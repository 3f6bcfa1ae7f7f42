/*
 * Tells JavaScript whether a package is installed. getPackageInfo succeeds for a known package,
 * which resolves true, and a NameNotFoundException resolves false.
 */
package com.allelor.whitelabel

import android.content.pm.PackageManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class AppCheckModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    override fun getName() = "AppCheckModule"

    @ReactMethod
    fun isAppInstalled(packageName: String, promise: Promise) {
        val pm = reactContext.packageManager
        try {
            // The returned info is discarded. On newer Android versions, packages hidden from this
            // app by visibility rules also raise NameNotFoundException.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            promise.resolve(true)
        } catch (e: PackageManager.NameNotFoundException) {
            promise.resolve(false)
        }
    }
}
