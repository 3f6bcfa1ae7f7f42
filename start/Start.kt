/*
 * Launches the app's launcher activity under Robolectric and replays JavaScript-side calls read
 * from a file. Each line is split into a target name and a JSON array. Names that match a view
 * manager become prop updates on one view per manager. All other names are invoked as @ReactMethod
 * methods found by reflection, with JSON values converted to the parameter types and Promise and
 * Callback parameters replaced by implementations that print. After each line, waitFor pumps the
 * main looper until an answer arrives or time runs out, and prints any activities started
 * meanwhile.
 */
package start

import android.app.Activity
import android.net.Uri
import android.os.Looper
import com.facebook.react.ReactActivity
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManager
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import java.io.File

/**
 * The start: launches the app under Robolectric as Android would (the application, then the
 * launcher activity; -Ddeeplink=URI launches it with that URI), then plays the JavaScript side.
 * Each line of the file named by -Dcalls is `Module.method [JSON arguments]`; Promise and Callback
 * parameters are supplied here. For a view manager, `Manager.prop [value]` sets a prop on its view.
 * Every resolve, reject, callback and event is printed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PasspointWifiManager::class])
class Start {
  /**
   * One view per view-manager name, created on its first prop and reused afterwards.
   */
  private val views = mutableMapOf<String, Any>()

  @Test
  fun start() {
    // Sends android.util.Log output to standard output, next to the prints.
    ShadowLog.stream = System.out
    val application = RuntimeEnvironment.getApplication()
    println("application: ${application.javaClass.name}")
    val launch = application.packageManager.getLaunchIntentForPackage(application.packageName)!!
    System.getProperty("deeplink")?.let { launch.data = Uri.parse(it) }
    // The activity class comes from the launch intent's component. The cast to ReactActivity
    // throws if that class is not a ReactActivity.
    val activityClass = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
    val activity = Robolectric.buildActivity(activityClass, launch).setup().get() as ReactActivity
    val delegate = activity.reactActivityDelegate
    val manager = delegate.reactInstanceManager
    println("main component: ${delegate.mainComponentName}")
    println("native modules: ${manager.nativeModules.keys.joinToString()}")
    println("view managers: ${manager.viewManagers.keys.joinToString()}")
    // Installed before any call, so events sent in response to a call are printed.
    manager.currentReactContext.setJavaScriptSide { module, method, args ->
      println("  event $module.$method ${toJson(args.toList())}")
    }
    // Without -Dcalls, the run ends after the launch report.
    val calls = System.getProperty("calls") ?: return
    File(calls).readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }
      .forEach { line ->
        println("> $line")
        val name = line.substringBefore(' ')
        // A line with no space, or only blanks after the name, gets an empty array. For example,
        // Mod.get ["a", 1] calls get on Mod with "a" and 1, and Mod.get alone passes no values.
        val args = JSONArray(line.substringAfter(' ', "[]").ifBlank { "[]" })
        // Splits at the first dot only, so A.b.c targets module A and member b.c.
        val module = name.substringBefore('.')
        val member = name.substringAfter('.')
        try {
          if (module in manager.viewManagers) setProp(manager, activity, module, member, args)
          else call(manager, module, member, args)
        } catch (e: Throwable) {
          // Method.invoke wraps whatever the method throws in InvocationTargetException, so the
          // cause is printed when there is one.
          println("  failed: ${e.cause ?: e}")
        }
      }
  }

  private fun call(manager: ReactInstanceManager, moduleName: String, methodName: String, args: JSONArray) {
    val module = manager.nativeModules[moduleName] ?: error("no native module $moduleName")
    // The first public method with this name that carries @ReactMethod is used.
    val method = module.javaClass.methods.firstOrNull {
      it.name == methodName && it.isAnnotationPresent(ReactMethod::class.java)
    } ?: error("no @ReactMethod $methodName in $moduleName")
    var answers = 0
    var next = 0
    var callbacks = 0
    // Parameters are filled in declaration order, and only those that are neither Promise nor
    // Callback take JSON values. For (String, Promise) with ["x"], the string gets "x". A missing
    // value comes back from opt as null.
    val parameters = method.parameterTypes.map { type ->
      when (type) {
        Promise::class.java -> object : Promise {
          override fun resolve(value: Any?) = answer("resolve ${toJson(value)}")
          override fun reject(code: String, message: String?) = answer("reject $code: $message")
          override fun reject(message: String) = answer("reject $message")
          override fun reject(throwable: Throwable) = answer("reject $throwable")
          private fun answer(text: String) { println("  $text"); answers++ }
        }
        Callback::class.java -> {
          // Callbacks are numbered from 1 within each call, so two callbacks can be told apart in
          // the output.
          val index = ++callbacks
          Callback { values -> println("  callback#$index ${toJson(values.toList())}"); answers++ }
        }
        else -> fromJson(args.opt(next++), type)
      }
    }
    method.invoke(module, *parameters.toTypedArray())
    // Waits up to 5 s only when the method takes a Promise or a Callback, and returns at the first
    // answer. Otherwise the looper makes a single pass.
    waitFor(if (callbacks > 0 || Promise::class.java in method.parameterTypes) 5000 else 0) { answers > 0 }
  }

  @Suppress("UNCHECKED_CAST")
  private fun setProp(manager: ReactInstanceManager, activity: Activity, managerName: String, prop: String, args: JSONArray) {
    val viewManager = manager.viewManagers[managerName] as ViewManager<android.view.View>
    val view = views.getOrPut(managerName) {
      // Tags are 1, 2 and so on, in order of first use. Each new view replaces the activity's
      // content view.
      viewManager.createView(views.size + 1, ThemedReactContext(manager.currentReactContext, activity))
        .also { activity.setContentView(it) }
    } as android.view.View
    val props = WritableNativeMap()
    // Only the first JSON value becomes the prop's value.
    putJson(props, prop, args.opt(0))
    viewManager.updateProperties(view, props)
    // With 0 ms and a condition that never holds, the looper makes one pass and no timeout message
    // is printed.
    waitFor(0) { false }
  }

  /**
   * Runs the main looper until done() or the time is up (once when there is nothing to wait for),
   * and prints the activities the app started.
   */
  private fun waitFor(millis: Long, done: () -> Boolean) {
    val end = System.currentTimeMillis() + millis
    // A do-while loop, so the looper runs at least once even when millis is 0.
    do {
      shadowOf(Looper.getMainLooper()).idle()
      val application = RuntimeEnvironment.getApplication()
      // nextStartedActivity takes the next recorded intent and returns null when none is left,
      // which ends the sequence.
      generateSequence { shadowOf(application).nextStartedActivity }.forEach { println("  started $it") }
      if (done()) return
      Thread.sleep(10)
    } while (System.currentTimeMillis() < end)
    if (millis > 0) println("  (no answer)")
  }

  private fun fromJson(value: Any?, type: Class<*>): Any? = when {
    // JSON null and an absent value both become null.
    value == null || value == JSONObject.NULL -> null
    type == ReadableMap::class.java -> WritableNativeMap().also { map ->
      (value as JSONObject).keys().forEach { putJson(map, it, value.get(it)) }
    }
    // Numbers are converted to the declared primitive or boxed Int or Double. Strings, booleans
    // and other types pass through as parsed.
    type == Int::class.java || type == Integer::class.java -> (value as Number).toInt()
    type == Double::class.java || type == java.lang.Double::class.java -> (value as Number).toDouble()
    else -> value
  }

  /**
   * Every number is stored as a double, so 3 arrives as 3.0. Nested objects recurse through
   * fromJson, and a JSON array raises an error.
   */
  private fun putJson(map: WritableNativeMap, key: String, value: Any?) {
    when (value) {
      null, JSONObject.NULL -> map.putNull(key)
      is String -> map.putString(key, value)
      is Boolean -> map.putBoolean(key, value)
      is Number -> map.putDouble(key, value.toDouble())
      is JSONObject -> map.putMap(key, fromJson(value, ReadableMap::class.java) as ReadableMap)
      else -> error("unsupported argument $value")
    }
  }

  /**
   * Maps and arrays print as JSON, lists recurse element by element and strings are quoted.
   * Anything else, null included, prints through toString.
   */
  private fun toJson(value: Any?): String = when (value) {
    is ReadableMap -> JSONObject(value.toHashMap() as Map<*, *>).toString()
    is ReadableArray -> JSONArray(value.toArrayList()).toString()
    is List<*> -> value.joinToString(", ", "[", "]") { toJson(it) }
    is String -> JSONObject.quote(value)
    else -> value.toString()
  }
}
