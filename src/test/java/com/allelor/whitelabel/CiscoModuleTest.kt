/*
 * Exercises CiscoModule's callback API over a Passpoint shadow of WifiManager. Each call collects
 * the callback invocations as argument lists, so listOf(listOf(true)) means one invocation with
 * true. The tests walk through availability, registration, connect, profile lookup and deletion.
 * They show how the API key, the user's selection and the wifi app-op change the answers.
 */
package com.allelor.whitelabel

import android.app.AppOpsManager
import android.content.Context
import android.net.wifi.WifiManager
import dnaspaces.DnaSpacesSdk
import model.UserSelection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.PasspointWifiManager

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PasspointWifiManager::class])
class CiscoModuleTest {
  @After
  fun noKey() {
    // The key and the selection are static, so both are reset to keep one test's setting out of
    // the next.
    BuildConfig.DNA_SPACES_API_KEY_ANDROID = ""
    DnaSpacesSdk.userSelection = UserSelection.ACCEPTED
  }

  private fun cisco(): CiscoModule {
    // The key is set before launch, so the module created at launch has one.
    // withoutKeyEveryCallAnswersFalse launches with the empty key instead.
    BuildConfig.DNA_SPACES_API_KEY_ANDROID = "dna-key"
    return launch().module("CiscoModule")
  }

  private fun call(block: (Calls) -> Unit) = Calls().also(block).await()

  @Test
  fun connectAssociatesInstallsAndDeletesTheProfile() {
    val module = cisco()
    assertEquals(listOf(listOf(true)), call { module.isSdkAvailable(it) })
    assertEquals(listOf(listOf(true)), call { module.registerSdk(it) })
    assertEquals(listOf(listOf(false)), call { module.profileExistence(it) })
    assertEquals(listOf(listOf(true)), call { module.connect("jane@example.com", it) })
    assertEquals(listOf(listOf(true)), call { module.profileExistence(it) })
    val wifi = RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE) as WifiManager
    // connect installs a Passpoint configuration whose username is the id passed in.
    assertEquals("jane@example.com", wifi.passpointConfigurations.single().credential.userCredential.username)

    val removed = Calls()
    // deleteProfile reports success through its first callback with no arguments, and failure
    // through its second callback with a message.
    call { module.deleteProfile(removed, it) }
    assertEquals(listOf(emptyList<Any?>()), removed.calls)
    assertEquals(listOf(listOf(false)), call { module.profileExistence(it) })
    assertEquals(listOf(listOf("no profile installed")), call { module.deleteProfile(Calls(), it) })
  }

  @Test
  fun signedInUserInstallsAtOnceAndDeclinedOrUnassociatedAnswersFalse() {
    val first = cisco()
    call { first.registerSdk(it) }
    // An id that is not an email answers false, and so does a declined selection.
    assertEquals(listOf(listOf(false)), call { first.connect("not an email", it) })
    DnaSpacesSdk.userSelection = UserSelection.DECLINED
    assertEquals(listOf(listOf(false)), call { first.connect("jane@example.com", it) })

    // A module that never associated registers with the SDK that holds the signed-in user:
    // connect installs without associating the (bad) id.
    DnaSpacesSdk.userSelection = UserSelection.ACCEPTED
    val next = CiscoModule(launch().get().reactActivityDelegate.reactInstanceManager.currentReactContext)
    call { next.registerSdk(it) }
    assertEquals(listOf(listOf(true)), call { next.connect("", it) })
  }

  @Test
  fun changeWifiStateNotAllowedAnswersFalseTrue() {
    val module = cisco()
    call { module.registerSdk(it) }
    val application = RuntimeEnvironment.getApplication()
    shadowOf(application.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager)
      .setMode("android:change_wifi_state", android.os.Process.myUid(), application.packageName, AppOpsManager.MODE_IGNORED)
    // With the change-wifi-state app-op ignored, connect answers once with two arguments, false
    // then true.
    assertEquals(listOf(listOf(false, true)), call { module.connect("jane@example.com", it) })
  }

  @Test
  fun withoutKeyEveryCallAnswersFalse() {
    val module: CiscoModule = launch().module("CiscoModule")
    // Without a key, every boolean call answers false, and deleteProfile's second callback gets
    // the reason.
    assertEquals(listOf(listOf(false)), call { module.isSdkAvailable(it) })
    assertEquals(listOf(listOf(false)), call { module.registerSdk(it) })
    assertEquals(listOf(listOf(false)), call { module.connect("jane@example.com", it) })
    assertEquals(listOf(listOf(false)), call { module.profileExistence(it) })
    assertEquals(listOf(listOf("can't proceed with SDK")), call { module.deleteProfile(Calls(), it) })
  }
}
