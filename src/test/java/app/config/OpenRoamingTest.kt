/*
 * Checks the app's crypto and input helpers against the platform's own Cipher, Base64 and
 * KeyPairGenerator. It covers AES decryption, the RSA exchange of a client key with a server key,
 * the email and phone checks, and the delivery of a user selection to a listener.
 */
package app.config

import android.util.Base64
import model.UserSelection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.security.KeyPairGenerator
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
class OpenRoamingTest {
  /**
   * NO_WRAP gives one line with no trailing newline, so any whitespace the AES test adds is its
   * own.
   */
  private fun b64(bytes: ByteArray) = Base64.encodeToString(bytes, Base64.NO_WRAP)

  @Test
  fun aesDecryptTrimsInputAndOutput() {
    val key = "0123456789abcdef"
    val aes = Cipher.getInstance("AES/ECB/PKCS5Padding").apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES")) }
    val encrypted = b64(aes.doFinal("  token  ".toByteArray()))
    // The whitespace around the Base64 text and the spaces inside the plaintext both vanish. So
    // decryptAes trims its input before decoding and trims its result after decrypting.
    assertEquals("token", AesDecryptor.INSTANCE.decryptAes("\n $encrypted \n", key))
  }

  @Test
  fun rsaEncryptsTheClientKeyForTheServerAndDecryptsWhatTheServerSends() {
    // A 3072-bit server key, as the app's own, takes a 2048-bit client key.
    val server = KeyPairGenerator.getInstance("RSA").apply { initialize(3072) }.genKeyPair()
    val client = RsaCipher.INSTANCE.generateKeyPair()
    // An X.509-encoded 2048-bit public key is about 294 bytes. The default RSA cipher with PKCS#1
    // v1.5 padding fits at most the modulus bytes minus 11: 245 for 2048 bits, but 373 for 3072
    // bits.
    val encrypted = RsaCipher.INSTANCE.encrypt(b64(client.public.encoded), b64(server.public.encoded))
    val rsa = Cipher.getInstance("RSA").apply { init(Cipher.DECRYPT_MODE, server.private) }
    assertTrue(client.public.encoded.contentEquals(rsa.doFinal(Base64.decode(encrypted, 0))))
    // An RSA ciphertext is as long as the modulus, so 384 bytes pins AppConfig.publicKey at 3072
    // bits.
    assertEquals(384, Base64.decode(RsaCipher.INSTANCE.encrypt(b64(client.public.encoded), AppConfig.publicKey), 0).size)

    val fromServer = Cipher.getInstance("RSA").apply { init(Cipher.ENCRYPT_MODE, client.public) }.doFinal("secret".toByteArray())
    assertEquals("secret", RsaCipher.INSTANCE.decrypt(b64(fromServer), b64(client.private.encoded)))
  }

  @Test
  fun validatesEmailAndPhone() {
    assertTrue(ValidationUtils.INSTANCE.isEmail("user@example.com"))
    assertFalse(ValidationUtils.INSTANCE.isEmail("user@"))
    assertFalse(ValidationUtils.INSTANCE.isEmail(null))
    assertTrue(ValidationUtils.INSTANCE.isPhone("+30 210 1234567"))
    assertFalse(ValidationUtils.INSTANCE.isPhone(""))
  }

  @Test
  fun dispatchesTheUserSelectionToTheListener() {
    val seen = mutableListOf<UserSelection>()
    // This selection is sent before any listener exists and must not show up later, so it is
    // dropped rather than queued.
    UserSelectionDispatcher.INSTANCE.onUserSelection(UserSelection.DECLINED)
    UserSelectionDispatcher.INSTANCE.setListener(object : (UserSelection) -> Unit {
      override fun invoke(selection: UserSelection) { seen.add(selection) }
    })
    UserSelectionDispatcher.INSTANCE.onUserSelection(UserSelection.ACCEPTED)
    assertEquals(listOf(UserSelection.ACCEPTED), seen)
  }
}
