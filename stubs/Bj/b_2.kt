// Stand-in for the Payten card-encryption SDK's encryptor under its obfuscated name: field checks,
// the card brand, and encryption of the card (or the CVC alone) for the test or live environment,
// answered through the callback.
package Bj

import cards.CardRules

class b_2(private val isDevMode: Boolean) {
  /** A card brand; a() is its name. */
  class CardBrand(private val name: String) {
    fun a() = name
  }

  /** Card number */
  fun j(cardNumber: String) = CardRules.isValidNumber(cardNumber)

  /** Card holder's name */
  fun h(cardName: String) = CardRules.isValidHolder(cardName)

  /** CVC */
  fun f(cvc: String) = CardRules.isValidCvv(cvc)

  /** Expiry month and year */
  fun i(month: Int, year: Int) = CardRules.isValidExpiry(month, year)

  /** The card's brand */
  fun b(cardNumber: String) = CardBrand(CardRules.brand(cardNumber))

  /** Encrypts the CVC alone. */
  fun d(cvc: String, nonce: String, callback: j_2) {
    if (!f(cvc)) return callback.b(k_2("Invalid CVC"))
    callback.a(encrypt("cvc=$cvc", nonce))
  }

  /** Encrypts the whole card. */
  fun e(cardNumber: String, cardName: String, year: Int, month: Int, cvc: String, nonce: String, callback: j_2) {
    val invalid = listOf(j(cardNumber) to "card number", h(cardName) to "card holder", i(month, year) to "expiry date", f(cvc) to "CVC")
      .firstOrNull { !it.first }
    if (invalid != null) return callback.b(k_2("Invalid ${invalid.second}"))
    callback.a(encrypt("pan=$cardNumber&name=$cardName&month=$month&year=$year&cvc=$cvc", nonce))
  }

  private fun encrypt(plain: String, nonce: String) =
    CardRules.encrypt(plain, (if (isDevMode) "test|" else "live|") + nonce)
}
