/*
 * Tests of the core SDK helpers. TSTimer ticks repeatedly until it is cancelled, TSVersionsUtil
 * joins the app's version name and code, UUIDUtils converts between hex, Base64 and bytes, and
 * TSIdoInstructionType maps wire strings to types.
 */
package com.ts.coresdk

import com.obridex.idosdk.TSIdoInstructionType
import com.ts.coresdk.crypto.util.UUIDUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CoreSdkTest {
  @Test
  fun timerTicksUntilCancelled() {
    // Waiting for two ticks shows that the task repeats rather than firing once.
    val ticks = CountDownLatch(2)
    val timer = TSTimer()
    timer.scheduleTask(10, object : TSTimer.TickListener {
      override fun onTick() = ticks.countDown()
    })
    assertTrue(ticks.await(5, TimeUnit.SECONDS))
    timer.cancel()
    // After cancel, the timer reports itself as not initialised.
    assertFalse(timer.isInitialized())
  }

  @Test
  fun appVersionJoinsNameAndVersionCode() {
    assertEquals("1.0 - 1", TSVersionsUtil.getAppVersion(RuntimeEnvironment.getApplication()))
  }

  @Test
  fun uuidUtilsEncodings() {
    // A requested length of 7 yields 6 hex characters.
    assertEquals(6, UUIDUtils.generateRandomHexString(7).length)
    // Each byte becomes two lower-case hex digits, so -1 becomes ff.
    assertEquals("00ff7f", UUIDUtils.hexStringFromByteArray(byteArrayOf(0, -1, 127)))
    assertEquals("/w==", UUIDUtils.hexToBase64("ff"))
    assertEquals(UUIDUtils.byteArrayToBase64("Hi".toByteArray()), UUIDUtils.hexToBase64(UUIDUtils.asciiToHex("Hi")))
    assertEquals("Hi", String(UUIDUtils.base64ToByteArray("SGk=")))
  }

  @Test
  fun instructionTypeFromItsExactWireString() {
    assertEquals(TSIdoInstructionType.PinCodeRegistrationCommit, TSIdoInstructionType.fromType("mobile_pin_commit_key_creation"))
    // Matching is case-sensitive, and an unmatched string throws instead of returning null.
    assertThrows(IllegalArgumentException::class.java) { TSIdoInstructionType.fromType("MOBILE_PIN_COMMIT_KEY_CREATION") }
  }
}
