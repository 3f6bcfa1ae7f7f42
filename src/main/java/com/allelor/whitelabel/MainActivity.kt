/*
 * Launch activity that hosts the WhitelabelEcommerce React Native component. onCreate records a
 * deep-link launch for startup measurement, runs ActivityStartup.prepare before super.onCreate,
 * limits orientation by screen size, marks the app ready, enables pushes when notification
 * permission is already held on API 33 and later, and adds itself to MainApplication's tracked
 * activities, which onDestroy reverses. Pause and resume drive MobileCore lifecycle tracking, and
 * activity results and new intents are forwarded to ActivityEventForwarder.
 */
package com.allelor.whitelabel

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import app.launcher.LauncherActivity
import com.adobe.marketing.mobile.MobileCore
import com.facebook.react.ReactActivityDelegate
import events.ActivityEventForwarder
import startup.ActivityStartup
import state.AppReadyState

class MainActivity : LauncherActivity() {

  override fun getMainComponentName(): String = "WhitelabelEcommerce"

  override fun onCreate(savedInstanceState: Bundle?) {
    // A non-null data URI marks a deep-link launch; the overall measurement started in
    // MainApplication.onCreate is then cancelled.
    if (intent.data != null) {
      AppInitMeasurementModule.setOpenFromDeepLink(true)
      AppInitMeasurementModule.cancelOverallAction()
    }
    // Runs before super.onCreate, so it comes ahead of the React setup in the base class.
    ActivityStartup.prepare(this)
    // The saved instance state is deliberately not passed on, so 'null' is used
    super.onCreate(null)

    // Get the screen size from the currently applied configuration
    val screenSize = resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK

    // Check the device's SDK version and handle orientation accordingly
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
      // On API 26 exactly, orientation is left to the system whatever the screen size; on other
      // versions small and normal layouts are locked to portrait, while large and xlarge keep the
      // default.
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
    } else if (screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL ||
      screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
    }

    ActivityEventForwarder.onCreate(this)
    AppReadyState.getInstance().setValue(true)
    // API 33
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      val permission = Manifest.permission.POST_NOTIFICATIONS
      // Pushes are enabled only when permission is already granted; no permission request is made
      // here.
      val isGranted = androidx.core.content.ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
      if (isGranted) SalesForceInAppMessagingModule.enablePushes()
    }

    // Track activity in MainApplication
    (application as MainApplication).trackActivity(MainActivity::class.java)
  }

  override fun onPause() {
    MobileCore.lifecyclePause()
    super.onPause()
  }

  override fun onResume() {
    MobileCore.setApplication(application)
    // The application is set again before each lifecycle start; null means no extra context data.
    MobileCore.lifecycleStart(null)
    super.onResume()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Forwarded after the base class has handled the result.
    ActivityEventForwarder.onActivityResult(requestCode, resultCode, data);
  }

  override fun onDestroy() {
    // Untracking by class removes the single entry this class holds.
    super.onDestroy()
    // Remove tracked activity
    (application as MainApplication).untrackActivity(MainActivity::class.java)
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)

    // setIntent below makes later reads of intent return this new one and not the launch intent.
    ActivityEventForwarder.onNewIntent(intent)

    // Handle the new intent
    setIntent(intent)
  }

  /**
   * The main component name comes from getMainComponentName, which returns a constant, so the
   * non-null assertion holds; fabricEnabled comes from the default new-architecture entry point.
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate {
    return com.facebook.react.defaults.DefaultReactActivityDelegate(
      this,
      mainComponentName!!,
      com.facebook.react.defaults.DefaultNewArchitectureEntryPoint.fabricEnabled
    )
  }
}
