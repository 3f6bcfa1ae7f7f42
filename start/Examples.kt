/*
 * Runnable examples that print what each library helper does instead of asserting. They cover AES
 * and RSA round trips through the app's config ciphers, the validation helpers and the selection
 * dispatcher, the core SDK timer and encoders, the instruction-type lookup and the personalisation
 * utilities. Each test stands alone, and its output is read from the console.
 */
package start

import android.util.Base64
import app.config.AesDecryptor
import app.config.AppConfig
import app.config.RsaCipher
import app.config.UserSelectionDispatcher
import app.config.ValidationUtils
import com.elrifen.impl.util.ArrayUtil
import com.elrifen.impl.util.NumberUtil
import com.elrifen.impl.util.ScreenUtil
import com.elrifen.plugin.Strategy
import com.obridex.idosdk.TSIdoInstructionType
import com.ts.coresdk.TSTimer
import com.ts.coresdk.TSVersionsUtil
import com.ts.coresdk.crypto.util.UUIDUtils
import model.UserSelection
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/** One short example per library piece in the build; run one with -Dtest='Examples#name'. */
@RunWith(RobolectricTestRunner::class)
class Examples {
  @Test
  fun openRoaming() {
    val key = "0123456789abcdef"
    // The example encrypts with AES/ECB/PKCS5Padding under the 16-byte key, and decryptAes is
    // given the same key.
    val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding").apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES")) }
    val encrypted = Base64.encodeToString(cipher.doFinal("wifi-profile-token".toByteArray()), Base64.NO_WRAP)
    // A space before the Base64 text and a newline after it are part of what decryptAes receives.
    println("AES $encrypted -> ${AesDecryptor.INSTANCE.decryptAes(" $encrypted\n", key)}")

    val client = RsaCipher.INSTANCE.generateKeyPair()
    val clientKey = Base64.encodeToString(client.public.encoded, Base64.NO_WRAP)
    // Only the first 40 characters of the encrypted client key are printed.
    println("client key encrypted for the server: ${RsaCipher.INSTANCE.encrypt(clientKey, AppConfig.publicKey).take(40)}...")
    // Acts as the server: it encrypts with the client's public key, so only the client's private
    // key can decrypt the message.
    val fromServer = Cipher.getInstance("RSA").apply { init(Cipher.ENCRYPT_MODE, client.public) }
      .doFinal("session-secret".toByteArray())
    val privateKey = Base64.encodeToString(client.private.encoded, Base64.NO_WRAP)
    // Flag 0 is Base64.DEFAULT, which breaks long output into lines, unlike the NO_WRAP encoding
    // used above. decrypt receives it in that form.
    println("server message decrypted: ${RsaCipher.INSTANCE.decrypt(Base64.encodeToString(fromServer, 0), privateKey)}")

    println("isEmail(user@example.com) = ${ValidationUtils.INSTANCE.isEmail("user@example.com")}")
    println("isPhone(+30 210 1234567) = ${ValidationUtils.INSTANCE.isPhone("+30 210 1234567")}")
    UserSelectionDispatcher.INSTANCE.setListener(object : (UserSelection) -> Unit {
      override fun invoke(selection: UserSelection) = println("user selected $selection")
    })
    UserSelectionDispatcher.INSTANCE.onUserSelection(UserSelection.ACCEPTED)
  }

  @Test
  fun coreSdk() {
    val ticks = CountDownLatch(3)
    val timer = TSTimer()
    timer.scheduleTask(20, object : TSTimer.TickListener {
      override fun onTick() = ticks.countDown()
    })
    // await prints false if three ticks do not arrive within 5 s.
    println("three ticks: ${ticks.await(5, TimeUnit.SECONDS)}")
    timer.cancel()
    println("timer running after cancel: ${timer.isInitialized()}")
    println("app version: ${TSVersionsUtil.getAppVersion(RuntimeEnvironment.getApplication())}")
    println("random hex: ${UUIDUtils.generateRandomHexString(16)}")
    println("hex 'ff' as Base64: ${UUIDUtils.hexToBase64("ff")}, 'Hi' as hex: ${UUIDUtils.asciiToHex("Hi")}")
  }

  @Test
  fun idoInstruction() {
    println(TSIdoInstructionType.fromType("mobile_pin_commit_key_creation"))
    // runCatching turns the thrown exception into the printed value; null would mean the string
    // matched.
    println(runCatching { TSIdoInstructionType.fromType("MOBILE_PIN") }.exceptionOrNull())
  }

  @Test
  fun personalisation() {
    println("ensureArray(5) = ${ArrayUtil.ensureArray(5)}, properties = ${ArrayUtil.getPropertiesFromObject(mapOf("a" to 1, "b" to 2))}")
    println("isNaN(12.5) = ${NumberUtil.isNaN("12.5")}, isNaN(abc) = ${NumberUtil.isNaN("abc")}")
    println("screen name: ${ScreenUtil.getScreenNameFromProperties(mapOf("screenName" to "", "location" to "/offers"))}")
    println("strategy: ${Strategy.valueOfLabel("set_if_empty")}, unknown: ${Strategy.valueOfLabel("SET")}")
  }
}
