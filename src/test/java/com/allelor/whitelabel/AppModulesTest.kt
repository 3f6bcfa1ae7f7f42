/*
 * Checks the smaller native modules against Robolectric shadows: package lookup, the dialer
 * intent, Facebook SDK start-up, lock status events and the loyalty widget update. Each test
 * launches the app and takes a module by its registered name. It then reads what the shadows
 * recorded, such as started activities, registered receivers or emitted events.
 */
package com.allelor.whitelabel

import android.app.KeyguardManager
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import com.allelor.whitelabel.widget.MyLoyalty
import com.facebook.FacebookSdk
import com.reactnativeandroidwidget.RNWidgetProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppModulesTest {
  /**
   * A getter, so each use reads the application that Robolectric made for the current test.
   */
  private val application get() = RuntimeEnvironment.getApplication()

  @Test
  fun appCheckTellsInstalledFromAbsent() {
    shadowOf(application.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.bank" })
    val module: AppCheckModule = launch().module("AppCheckModule")
    assertEquals(true, Answer().also { module.isAppInstalled("com.example.bank", it) }.value)
    // An unknown package resolves false rather than rejecting.
    assertEquals(false, Answer().also { module.isAppInstalled("com.example.absent", it) }.value)
  }

  @Test
  fun phoneCallOpensTheDialerInANewTask() {
    launch().module<CommunicationThroughNativeCodeModule>("CommunicationThroughNativeCodeModule").phoneCall("tel:+302101234567")
    val started = shadowOf(application).nextStartedActivity
    assertEquals(Intent.ACTION_DIAL, started.action)
    assertEquals("tel:+302101234567", started.dataString)
    // Only the NEW_TASK bit is compared. Starting an activity from a non-Activity context needs
    // it, and other flags may be present.
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
  }

  @Test
  fun phoneCallWithoutADialerDoesNothing() {
    val module: CommunicationThroughNativeCodeModule = launch().module("CommunicationThroughNativeCodeModule")
    // checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
    // resolves the intent. So phoneCall must absorb that and start nothing.
    shadowOf(application).checkActivities(true)
    module.phoneCall("tel:+302101234567")
    assertEquals(null, shadowOf(application).nextStartedActivity)
  }

  @Test
  fun facebookSdkIsInitializedAndLogsAsAsked() {
    val module: FacebookModule = launch().module("FacebookModule")
    module.initializeSDK()
    module.setAutoLogAppEventsEnabled(false)
    // Both the auto-init flag and full initialization must hold after initializeSDK.
    assertTrue(FacebookSdk.getAutoInitEnabled() && FacebookSdk.isFullyInitialized())
    assertFalse(FacebookSdk.getAutoLogAppEventsEnabled())
  }

  @Test
  fun lockStatusIsEmittedWhileListenersAreAdded() {
    val controller = launch()
    val events = controller.events()
    val module: LockListenerModule = controller.module("LockListenerModule")
    val keyguard = application.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
    module.addListener("lockStatusChanged")
    // Two listeners are added, so two removals are needed before the module stops listening.
    module.addListener("lockStatusChanged")
    shadowOf(keyguard).setIsDeviceLocked(true)
    application.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
    // Broadcasts reach receivers only when the main looper runs, so it is idled after each send.
    shadowOf(Looper.getMainLooper()).idle()
    shadowOf(keyguard).setIsDeviceLocked(false)
    application.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
    shadowOf(Looper.getMainLooper()).idle()
    // Each event is the emitter method with its arguments. A locked screen-off gives true, and an
    // unlocked screen-on gives false.
    assertEquals(listOf("emit" to listOf("lockStatusChanged", true), "emit" to listOf("lockStatusChanged", false)), events)

    // Two adds minus two removes leaves zero, so the receiver is unregistered and the next
    // screen-off emits nothing.
    module.removeListeners(2)
    application.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals(2, events.size)
    // Matching by name prefix also catches inner or anonymous receivers, whose names start with
    // the module's class name followed by a dollar sign.
    assertTrue(shadowOf(application).registeredReceivers.none { it.broadcastReceiver.javaClass.name.startsWith(LockListenerModule::class.java.name) })
  }

  @Test
  fun widgetUpdateReachesMyLoyalty() {
    // The update is addressed to MyLoyalty by component with widget id 7, and RNWidgetProvider
    // lists the ids it updated.
    val update = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
      .setComponent(ComponentName(application, MyLoyalty::class.java))
      .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(7))
    application.sendBroadcast(update)
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals(listOf(7), RNWidgetProvider.updatedWidgetIds)
  }
}
