/*
 * Robolectric tests of MainActivity's start, back and resume behaviour. Each test launches through
 * the launcher intent and checks the process-wide singletons that the application and activity
 * fill in: React, the analytics and push SDKs, and the app's own state holders. The back and
 * resume tests fake the recent-task list through the ActivityManager shadow, so the activity sees
 * which package owns the top activity. A shadowed close transition then shows how the activity
 * left. Because those singletons outlive a test, the @After hook clears the deep-link flag.
 */
package com.allelor.whitelabel

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import com.dynatrace.android.agent.DTXAction
import com.adobe.marketing.mobile.MobileCore
import com.dynatrace.android.agent.Dynatrace
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import com.adobe.marketing.mobile.MobilePrivacyStatus
import com.facebook.soloader.SoLoader
import com.tsidentityorchestration.TsIdentityOrchestrationModule
import events.ActivityEventForwarder
import journey.JourneyState
import startup.ActivityStartup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAppTask
import org.robolectric.util.ReflectionHelpers
import state.AppReadyState

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
  /** A new process starts without a deep link: reset before the next test's application starts. */
  @After
  fun fresh() {
    AppInitMeasurementModule.setOpenFromDeepLink(false)
  }

  private fun pushEnabled(): Boolean {
    var enabled = false
    // enabled is read as soon as requestSdk returns. So this reports true only when the SDK ran
    // the callback before returning.
    SFMCSdk.requestSdk { sdk -> sdk.mp { enabled = it.pushMessageManager.isPushEnabled } }
    return enabled
  }

  /**
   * last picks the most recent action with this name, so the current launch is checked rather than
   * an earlier one. It throws NoSuchElementException if no such action exists.
   */
  private fun overall() = Dynatrace.actions.last { it.name == "[PERF] Overall: Home page first" }

  @Test
  fun startsTheAppAndTracksTheActivity() {
    val application = RuntimeEnvironment.getApplication() as MainApplication
    // The permission is granted before launch. The deep-link test grants nothing and expects push
    // to stay off.
    shadowOf(application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    val controller = launch()

    val activity = controller.get()
    assertEquals(application, JourneyState.getApplication())
    assertEquals(application, TsIdentityOrchestrationModule.getApplication())
    assertTrue(SoLoader.isInitialized())
    assertEquals("ADOBE_LAUNCH_APP_ID", MobileCore.appId)
    assertEquals(8, MobileCore.extensions.size)
    assertEquals(MobilePrivacyStatus.UNKNOWN, MobileCore.privacyStatus)
    assertTrue(MobileCore.lifecycleRunning)
    assertEquals(activity, ActivityStartup.getPrepared())
    assertEquals(activity, ActivityEventForwarder.getActivity())
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
    // After a plain launch the overall start measurement is still open. A deep-link launch cancels
    // it instead.
    assertEquals(DTXAction.State.ENTERED, overall().state)
    assertEquals("WhitelabelEcommerce", controller.get().reactActivityDelegate.mainComponentName)
    assertTrue(AppReadyState.getInstance().value)
    assertTrue(pushEnabled())
    assertTrue(application.isActivityTracked(MainActivity::class.java))

    val offers = Intent(Intent.ACTION_VIEW, Uri.parse("whitelabel://offers"))
    // newIntent goes to the live activity, which both forwards the intent and replaces its own.
    controller.newIntent(offers)
    assertEquals(offers, ActivityEventForwarder.getLastIntent())
    assertEquals(offers, activity.intent)

    // Pausing alone stops MobileCore lifecycle tracking. The activity only stops being tracked
    // after destroy.
    controller.pause()
    assertFalse(MobileCore.lifecycleRunning)
    controller.stop().destroy()
    assertFalse(application.isActivityTracked(MainActivity::class.java))
  }

  @Test
  fun deepLinkLaunchCancelsTheStartMeasurementAndNoPermissionNoPushes() {
    val controller = launch("whitelabel://product/42")

    assertEquals(DTXAction.State.CANCELLED, overall().state)
    assertFalse(pushEnabled())
    // The deep link cancels the measurement but does not finish the activity.
    assertFalse(controller.get().isFinishing)
  }

  private fun appOnTop(packageName: String = "com.example.other") {
    // A single app task whose top activity belongs to the given package. The default package is
    // not the app's own, so the app appears to be behind another app.
    val task = ShadowAppTask.newInstance()
    shadowOf(task).setTaskInfo(ActivityManager.RecentTaskInfo().apply {
      topActivity = ComponentName(packageName, "$packageName.Main")
    })
    val activityManager = RuntimeEnvironment.getApplication()
      .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    shadowOf(activityManager).setAppTasks(listOf(task))
  }

  /**
   * Null means the activity requested no close-transition override.
   */
  private fun closeTransition(activity: Activity) =
    shadowOf(activity).getOverriddenActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE)

  @Suppress("DEPRECATION")
  @Test
  fun backWithAnotherAppOnTopFinishes() {
    val plain = launch().get()
    // With the app's own activity on top, back leaves the close transition untouched.
    appOnTop(plain.packageName)
    plain.onBackPressed()
    assertNull(closeTransition(plain))

    val controller = launch()
    appOnTop()
    controller.get().onBackPressed()
    assertTrue(controller.get().isFinishing)
    val transition = closeTransition(controller.get())
    // With another app on top, back finishes the activity and overrides the close transition with
    // resource ids 0 and 0, which means no animation.
    assertEquals(listOf(0, 0), listOf(transition?.enterAnim, transition?.exitAnim))
  }

  /** Before Android 13 the back callback goes through the dispatcher; a plain back runs once. */
  @Suppress("DEPRECATION")
  @Test
  fun backBeforeAndroid13GoesBackOnce() {
    val sdk = Build.VERSION.SDK_INT
    // SDK_INT is faked as S_V2 (API 32) so that the pre-13 back path runs. The finally block
    // restores it because the static field outlives this test.
    ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.S_V2)
    try {
      val activity = launch().get()
      appOnTop(activity.packageName)
      activity.onBackPressed()
      assertNull(closeTransition(activity))
    } finally {
      ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
    }
  }

  @Test
  fun launcherStartOfANonRootActivityFinishesAtOnce() {
    val application = RuntimeEnvironment.getApplication()
    val launch = application.packageManager.getLaunchIntentForPackage(application.packageName)
    val controller = Robolectric.buildActivity(MainActivity::class.java, launch)
    // The activity is marked as not task root before setup, so onCreate sees a launcher start into
    // an existing task and finishes immediately.
    shadowOf(controller.get()).setIsTaskRoot(false)
    assertTrue(controller.setup().get().isFinishing)
  }

  @Test
  fun resumeWithAnotherAppOnTopFinishes() {
    val controller = launch()
    assertFalse(controller.get().isFinishing)
    appOnTop()
    // Pausing and then resuming re-runs the resume-time check of which app is on top.
    controller.pause().resume()
    assertTrue(controller.get().isFinishing)
  }
}
