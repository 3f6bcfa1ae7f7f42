/*
 * Lets React Native JavaScript validate and encrypt card data through promise-based bridge methods
 * backed by one JourneyState held in the request field. initEncryption must run first: it builds
 * the JourneyState from a JS map and stores it. Every bridge method other than initEncryption goes
 * through ensureInitialized, so calls made before setup reject instead of throwing. Validators get
 * their string inputs wrapped in SpannableStringBuilder. The two encrypt methods copy the result's
 * four fields into a JS map.
 */
package com.allelor.whitelabel

import android.text.SpannableStringBuilder
import android.util.Log
import encryptioninfo.EncryptionInfo
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import encryptcard.JourneyState

class AlphaBankModule (private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName() = "AlphaBankModule"

    /**
     * Assigned only in initEncryption, and a later call replaces it; reading it before assignment
     * would throw, which is why ensureInitialized checks isInitialized.
     */
    private lateinit var request: JourneyState

    /**
     * Passes the four EncryptionInfo values and the React context to JourneyState, forwarding
     * onInitialized so the caller receives the Boolean the instance reports.
     */
    private fun createEncryptCardInstance(isReleaseConfig: Boolean, encryptionInfo: EncryptionInfo, onInitialized: (Boolean) -> Unit): JourneyState {
        return JourneyState(
            release = isReleaseConfig,
            version = encryptionInfo.version(),
            mid = encryptionInfo.mid(),
            date = encryptionInfo.date(),
            digest = encryptionInfo.digest(),
            context = reactContext,
            onInitialized = { selected ->
                onInitialized(selected)
            })
    }

    // Rejects the promise and returns false when the encryption instance has not been created yet
    private fun ensureInitialized(promise: Promise): Boolean {
        if (!::request.isInitialized) {
            promise.reject("Error", "Encrypt card instance is not initialized")
            return false
        }
        return true
    }

    @ReactMethod
    fun validateCardNumber(number: String, promise: Promise) {
        if (!ensureInitialized(promise)) return
        promise.resolve(request.validateCardNumber(SpannableStringBuilder(number)))
    }

    @ReactMethod
    fun validateExpirationMonth(year: String, month: String, promise: Promise) {
        if (!ensureInitialized(promise)) return
        promise.resolve(request.validateExpirationMonth(SpannableStringBuilder(month), SpannableStringBuilder(year)))
    }

    @ReactMethod
    fun validateExpirationYear(year: String, promise: Promise) {
        if (!ensureInitialized(promise)) return
        promise.resolve(request.validateExpirationYear(SpannableStringBuilder(year)))
    }

    @ReactMethod
    fun validateCardHolderName(cardHolderName: String, promise: Promise) {
        if (!ensureInitialized(promise)) return
        promise.resolve(request.validateCardHolderName(SpannableStringBuilder(cardHolderName)))
    }

    @ReactMethod
    fun validateCVV(cvv: String, promise: Promise) {
        if (!ensureInitialized(promise)) return
        promise.resolve(request.validateCvv(SpannableStringBuilder(cvv)))
    }

    /**
     * Method to check card type by partial card number
     */
    @ReactMethod
    fun checkCardType(cardNumber: String, promise: Promise) {
        if (!ensureInitialized(promise)) return
        promise.resolve(
            request.checkCardType(SpannableStringBuilder(cardNumber))
        )
    }

    /**
     * Main method to encrypt card data.
     * Resolves the promise with a map of the encrypted card data.
     */
    @ReactMethod
    fun encryptCard(cvv: String, cardNumber: String, expirationYear: String, expirationMonth: String, cardHolderName: String, promise: Promise) {
        if (!ensureInitialized(promise)) return
        // Argument order matches the bridge signature: cvv, number, year, month, holder name.
        val result = request.encryptCard(cvv, cardNumber, expirationYear, expirationMonth, cardHolderName)
        // encryptCVV uses the same four keys, so JS reads both results the same way.
        val map = Arguments.createMap()
        map.putString("cardEncryptData", result.cardEncryptData() )
        map.putString("cardType", result.cardType())
        map.putString("verification", result.verification())
        map.putBoolean("isValid", result.isValid())
        promise.resolve(map)
    }

    /**
     * Encrypts only the CVV.
     * Resolves the promise with a map of the encrypted data.
     */
    @ReactMethod
    fun encryptCVV(cvv: String, promise: Promise) {
        if (!ensureInitialized(promise)) return
        val result = request.encryptCvv(cvv)
        val map = Arguments.createMap()
        map.putString("cardEncryptData", result.cardEncryptData() )
        map.putString("cardType", result.cardType())
        map.putString("verification", result.verification())
        map.putBoolean("isValid", result.isValid())
        promise.resolve(map)
    }

    @ReactMethod
    fun initEncryption(isReleaseConfig: Boolean, encryptionInfo: ReadableMap, promise: Promise) {
        // Null values from the map are replaced with empty strings rather than failing here.
        val encInfo = EncryptionInfo(
            encryptionInfo.getString("version") ?: "",
            encryptionInfo.getString("mid") ?: "",
            encryptionInfo.getString("date") ?: "",
            encryptionInfo.getString("digest") ?: "",
        )
        // If construction throws, the promise is rejected and request keeps any earlier instance
        // or stays unset.
        try {
            // The promise resolves from onInitialized, not when the constructor returns, so it
            // stays pending until that callback runs.
            request = createEncryptCardInstance(isReleaseConfig, encInfo, onInitialized = { res ->
                promise.resolve(res)
            })
        } catch (e: Exception) {
            Log.e("Error", "Unknown error during SDK initialization. Exception message [${e.message}]")
            promise.reject("Unknown error during SDK initialization. Exception message [${e.message}]")
        }
    }
}
