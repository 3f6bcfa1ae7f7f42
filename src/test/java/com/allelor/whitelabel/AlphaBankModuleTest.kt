/*
 * Drives AlphaBankModule's card checks and encryption through its promises. answer passes an
 * Answer in as the promise and waits for it to settle, and info builds the map that initEncryption
 * takes.
 */
package com.allelor.whitelabel

import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AlphaBankModuleTest {
  private fun info(digest: String) = WritableNativeMap().apply {
    putString("version", "2"); putString("mid", "0020000123"); putString("date", "20261216"); putString("digest", digest)
  }

  private fun answer(call: (Answer) -> Unit) = Answer().also(call).await()

  @Test
  fun encryptsAndChecksCardsOnceInitialized() {
    val module: AlphaBankModule = launch().module("AlphaBankModule")
    // Any check made before initEncryption rejects with this message.
    assertEquals("Error: Encrypt card instance is not initialized", answer { module.validateCardNumber("4111111111111111", it) }.error)
    assertEquals(true, answer { module.initEncryption(false, info("a1b2"), it) }.value)

    assertEquals(true, answer { module.validateCardNumber("4111 1111 1111 1111", it) }.value)
    // The year comes before the month here, as in encryptCard, and validateExpirationYear accepts
    // a two-digit year.
    assertEquals(true, answer { module.validateExpirationMonth("2099", "12", it) }.value)
    assertEquals(true, answer { module.validateExpirationYear("99", it) }.value)
    assertEquals(true, answer { module.validateCardHolderName("Jane O'Doe", it) }.value)
    // A four-digit prefix is enough to name the card type.
    assertEquals("MASTERCARD", answer { module.checkCardType("5500", it) }.value)

    // encryptCard takes the CVV, number, year, month and holder in that order, and answers a map
    // with exactly four keys.
    val card = (answer { module.encryptCard("123", "4111111111111111", "2099", "12", "Jane Doe", it) }.value as ReadableMap).toHashMap()
    assertEquals(setOf("cardEncryptData", "cardType", "verification", "isValid"), card.keys)
    assertEquals("VISA", card["cardType"])
    assertEquals(true, card["isValid"])
    assertFalse((card["cardEncryptData"] as String).contains("4111"))
    val cvv = (answer { module.encryptCVV("12", it) }.value as ReadableMap).toHashMap()
    // A two-digit CVV is invalid yet still encrypted, so isValid and cardEncryptData are set
    // independently.
    assertEquals(false, cvv["isValid"])
    assertTrue((cvv["cardEncryptData"] as String).isNotEmpty())
  }
}
