/*
 * Shared helpers for the app's Robolectric tests. launch builds MainActivity from the package's
 * launcher intent and takes it through setup, and the extension functions reach into the
 * activity's React instance manager to fetch a native module or to record calls bound for
 * JavaScript. Answer and Calls implement the bridge's Promise and Callback and store whatever they
 * receive. A test passes one of them to a module method and calls await before asserting. await
 * pumps the main looper until something has arrived or its deadline has passed.
 */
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
  // The !! throws if the manifest declares no launcher activity. The deep link is set on this same
  // intent, so MainActivity already sees it in getIntent during setup.
  val intent = application.packageManager.getLaunchIntentForPackage(application.packageName)!!
  deepLink?.let { intent.data = Uri.parse(it) }
  // setup runs create, start, postCreate, resume and visible in that order, so the returned
  // controller holds a resumed activity.
  return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
}

/** The native module that the app's React host registered under this name. */
@Suppress("UNCHECKED_CAST")
fun <T : NativeModule> ActivityController<MainActivity>.module(name: String): T =
  get().reactActivityDelegate.reactInstanceManager.nativeModules[name] as T

fun Intent.isLauncher() = hasCategory(Intent.CATEGORY_LAUNCHER)

/** Every call the app makes on a JavaScript module, as (method, arguments), from now on. */
fun ActivityController<MainActivity>.events(): List<Pair<String, List<Any?>>> {
  // A copy-on-write list lets the hook add entries from another thread while the test reads the
  // list. Only calls made after this point are recorded.
  val events = java.util.concurrent.CopyOnWriteArrayList<Pair<String, List<Any?>>>()
  get().reactActivityDelegate.reactInstanceManager.currentReactContext
    .setJavaScriptSide { _, method, args -> events.add(method to args.toList()) }
  return events
}

/** A JavaScript promise: what it was settled with, after the main looper ran. */
class Answer : com.facebook.react.bridge.Promise {
  var value: Any? = null
  var error: String? = null
  /**
   * A counter rather than a flag, so a test can tell whether a promise was settled more than once.
   */
  var settled = 0

  override fun resolve(value: Any?) { this.value = value; settled++ }
  override fun reject(code: String, message: String?) { error = "$code: $message"; settled++ }
  override fun reject(message: String) { error = message; settled++ }
  override fun reject(throwable: Throwable) { error = throwable.toString(); settled++ }

  /** Runs the main looper until the promise is settled (background work included). */
  fun await(): Answer {
    // Five-second deadline. On timeout, await still returns, with settled at 0 and both value and
    // error null.
    val end = System.currentTimeMillis() + 5000
    while (settled == 0 && System.currentTimeMillis() < end) {
      org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
      // The sleep gives background threads time to post back to the looper before the next idle.
      Thread.sleep(5)
    }
    return this
  }
}

/** A JavaScript callback: every invocation's arguments, after the main looper ran. */
class Calls : com.facebook.react.bridge.Callback {
  val calls = java.util.concurrent.CopyOnWriteArrayList<List<Any?>>()

  override fun invoke(vararg args: Any?) { calls.add(args.toList()) }

  fun await(): List<List<Any?>> {
    // This deadline is shorter than Answer's. The loop stops at the first invocation, so later
    // invocations may not be in the returned list yet.
    val end = System.currentTimeMillis() + 2000
    while (calls.isEmpty() && System.currentTimeMillis() < end) {
      org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
      Thread.sleep(5)
    }
    return calls
  }
}
