package com.allelor.whitelabel

import android.content.Intent
import android.net.Uri
import com.facebook.react.bridge.NativeModule
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/** Launches MainActivity from the launcher intent, as Android does, optionally with a deep link. */
fun launch(deepLink: String? = null): ActivityController<MainActivity> {
  val application = RuntimeEnvironment.getApplication()
  val intent = application.packageManager.getLaunchIntentForPackage(application.packageName)!!
  deepLink?.let { intent.data = Uri.parse(it) }
  return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
}

/** The native module that the app's React host registered under this name. */
@Suppress("UNCHECKED_CAST")
fun <T : NativeModule> ActivityController<MainActivity>.module(name: String): T =
  get().reactActivityDelegate.reactInstanceManager.nativeModules[name] as T

fun Intent.isLauncher() = hasCategory(Intent.CATEGORY_LAUNCHER)
