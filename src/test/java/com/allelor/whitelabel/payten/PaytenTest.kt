/*
 * Drives the Payten native module through promises. After initPaytenSdk(true), it checks field
 * validation, card-brand detection and card encryption, awaiting each result on the main looper
 * through answer.
 */
package com.allelor.whitelabel.payten

import com.allelor.whitelabel.Answer
import com.allelor.whitelabel.launch
import com.allelor.whitelabel.module
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PaytenTest {
  private fun answer(call: (Answer) -> Unit) = Answer().also(call).await()

  @Test
  fun validatesBrandsAndEncryptsCards() {
    val module: Payten = launch().module("PaytenModule")
    module.initPaytenSdk(true)
    val fields = listOf("cardNumber" to "4111111111111111", "cardName" to "Jane Doe", "cvc" to "123", "expiryDate" to "12/99")
    // The field name is used as the assertion message, so a failure names the field that failed.
    fields.forEach { (name, value) -> assertEquals(name, true, answer { module.validateField(name, value, it) }.value) }
    // An expiry date without the slash, and a field name the module does not validate, both
    // resolve false rather than rejecting.
    listOf("expiryDate" to "1299", "pin" to "1234")
      .forEach { (name, value) -> assertEquals(value, false, answer { module.validateField(name, value, it) }.value) }
    assertEquals("AMEX", answer { module.getCardBrand("378282246310005", it) }.value)

    val card = answer { module.encryptCart("4111111111111111", "Jane Doe", 12, 99, "123", "nonce-1", it) }.value as String
    assertFalse(card.contains("4111"))
    // Empty card data with a three-digit CVC still resolves to a string. A two-digit CVC rejects
    // with the error text shown below.
    assertEquals(String::class.java, answer { module.encryptCart("", "", 0, 0, "123", "nonce-1", it) }.value!!.javaClass)
    assertEquals("Bj.k_2: Invalid CVC", answer { module.encryptCart("", "", 0, 0, "12", "nonce-1", it) }.error)
  }
}
