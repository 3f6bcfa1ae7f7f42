// Stand-in for the Alpha Bank card-encryption SDK's card encryptor under its obfuscated name: it
// is ready once its encryption info is complete (told through onInitialized, later on the main
// thread), checks card fields and encrypts them with a key derived from the encryption info.
package encryptcard

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import cards.CardRules
import java.security.MessageDigest

class JourneyState(
  release: Boolean,
  version: String,
  mid: String,
  date: String,
  digest: String,
  context: Context,
  onInitialized: (Boolean) -> Unit,
) {
  private val secret = listOf(if (release) "release" else "test", version, mid, date, digest).joinToString("|")

  init {
    val complete = listOf(version, mid, date, digest).all { it.isNotBlank() }
    Handler(Looper.getMainLooper()).post { onInitialized(complete) }
  }

  class Result(
    private val cardEncryptData: String,
    private val cardType: String?,
    private val verification: String,
    private val isValid: Boolean,
  ) {
    fun cardEncryptData() = cardEncryptData
    fun cardType() = cardType
    fun verification() = verification
    fun isValid() = isValid
  }

  fun validateCardNumber(number: Editable) = CardRules.isValidNumber(number)

  fun validateExpirationMonth(month: Editable, year: Editable): Boolean {
    val m = month.toString().toIntOrNull() ?: return false
    val y = year.toString().toIntOrNull() ?: return false
    return CardRules.isValidExpiry(m, y)
  }

  fun validateExpirationYear(year: Editable): Boolean {
    val y = year.toString().toIntOrNull() ?: return false
    return CardRules.isValidExpiry(12, y)
  }

  fun validateCardHolderName(name: Editable) = CardRules.isValidHolder(name)

  fun validateCvv(cvv: Editable) = CardRules.isValidCvv(cvv)

  fun checkCardType(number: Editable) = CardRules.brand(number)

  fun encryptCard(cvv: String, cardNumber: String, expirationYear: String, expirationMonth: String, cardHolderName: String): Result {
    val valid = CardRules.isValidNumber(cardNumber) && CardRules.isValidCvv(cvv) && CardRules.isValidHolder(cardHolderName) &&
      CardRules.isValidExpiry(expirationMonth.toIntOrNull() ?: 0, expirationYear.toIntOrNull() ?: 0)
    return result(listOf(cardNumber, expirationMonth, expirationYear, cardHolderName, cvv).joinToString("|"), CardRules.brand(cardNumber), valid)
  }

  fun encryptCvv(cvv: String) = result(cvv, null, CardRules.isValidCvv(cvv))

  private fun result(plain: String, cardType: String?, valid: Boolean): Result {
    val data = CardRules.encrypt(plain, secret)
    // The verification ties the encrypted data to this merchant's key.
    val verification = MessageDigest.getInstance("SHA-256").digest((data + secret).toByteArray())
      .joinToString("") { "%02x".format(it) }
    return Result(data, cardType, verification, valid)
  }
}
