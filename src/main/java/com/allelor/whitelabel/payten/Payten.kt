/*
 * Wraps a b_2 instance for JavaScript. initPaytenSdk creates it, and encryptCart, getCardBrand and
 * validateField pass their arguments to its methods and return results through promises.
 * initPaytenSdk must be called first, because cse is lateinit and every other bridge method reads
 * it.
 */
package com.allelor.whitelabel.payten

import Bj.b_2
import Bj.j_2

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class Payten(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    private lateinit var cse: b_2
    /**
     * Replaced on each encryptCart call, so it refers only to the most recent request's promise.
     */
    private var encryptCallback: j_2? = null

    override fun getName(): String {
        return "PaytenModule"
    }

    @ReactMethod
    fun encryptCart(
        cardNumber: String,
        cardName: String,
        month: Int,
        year: Int,
        cvc: String,
        nonce: String,
        promise: Promise,
    ) {
        encryptCallback = EncryptCallback(promise)
        // An empty card number sends only cvc and nonce to cse.d. Otherwise all card fields go to
        // cse.e, with year passed before month.
        if (cardNumber.isEmpty()) {
            cse.d(cvc, nonce, encryptCallback!!)
        } else {
            cse.e(
                cardNumber,
                cardName,
                year,
                month,
                cvc,
                nonce,
                encryptCallback!!
            )
        }
    }

    @ReactMethod
    fun getCardBrand(cardNumber: String, promise: Promise) {
        val cardBrand = cse.b(cardNumber)
        promise.resolve(cardBrand.a())
    }

    @ReactMethod
    fun initPaytenSdk(isDevMode: Boolean) {
        cse = b_2(isDevMode)
    }

    @ReactMethod
    fun validateField(name: String, value: String, promise: Promise) {
        var isValid = false
        // Any other field name leaves isValid false.
        when (name) {
            "cardNumber" -> isValid = cse.j(value)
            "cardName" -> isValid = cse.h(value)
            "cvc" -> isValid = cse.f(value)
            "expiryDate" -> {
                try {
                    // Splits month and year at the slash: "05/27" gives month 5 and year 27. Text
                    // with no slash or with non-numeric parts throws, and the field resolves as
                    // false.
                    val tokens = value.split('/')
                    val month = tokens[0].toInt()
                    val year = tokens[1].toInt()
                    isValid = cse.i(month, year)
                } catch (e: Exception) {
                    isValid = false
                }
            }
        }
        promise.resolve(isValid)
    }
}
