/*
 * Generates random bytes and hex strings from a lazily created shared SecureRandom, and converts
 * between bytes, hex and Base64. generateRandomHexString runs generateRandomBytes, then
 * hexStringFromByteArray, so the byte count is half the requested length. hexToBase64 works
 * directly on hex text without going through bytes.
 */
package com.ts.coresdk.crypto.util

import android.util.Base64
import androidx.annotation.Keep
import java.security.SecureRandom
import java.util.Formatter

@Keep
object UUIDUtils {

    /**
     * Null until the first generateRandomBytes call, then reused by every later call.
     */
    var random: SecureRandom? = null

    fun generateRandomHexString(length: Int): String {
        return hexStringFromByteArray(generateRandomBytes(length))
    }

    fun generateRandomBytes(length: Int): ByteArray {
        if (null == random) {
            random = SecureRandom()
        }
        // Each byte becomes two hex digits, so this allocates length / 2 bytes; an odd length
        // rounds down, so 5 yields 2 bytes and 4 hex characters.
        val bytes = ByteArray(length / 2)
        random?.nextBytes(bytes)
        return bytes
    }

    fun hexStringFromByteArray(bytes: ByteArray): String {
        val formatter = Formatter()
        for (b in bytes) {
            // For a Byte, %02x prints the unsigned value, so -1 becomes "ff" rather than a sign.
            formatter.format("%02x", b)
        }
        val hexString = formatter.toString()
        formatter.close()
        return hexString
    }

    fun base64ToByteArray(base64Content: String): ByteArray {
        return Base64.decode(base64Content, Base64.NO_WRAP)
    }

    fun byteArrayToBase64(bytes: ByteArray): String {
        val bytesTmp = ByteArray(bytes.size)
        for (i in bytes.indices) {
            bytesTmp[i] = bytes[i]
        }
        val base64String = Base64.encodeToString(bytesTmp, Base64.NO_WRAP)
        return base64String
    }

    fun asciiToHex(ascii: String): String = ascii.toByteArray(Charsets.UTF_8).joinToString("") {
        (it.toInt() and 0xFF).toString(16).padStart(2, '0')
    }

    // Packs the 4-bit hex digits into 6-bit Base64 symbols, padding with '=' to a multiple of 4.
    fun hexToBase64(hex: String): String {
        val base64Dict =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
        val base64padSymbol = "="
        var counter = 0
        var bits = 0
        var value = 0
        val sb = StringBuilder()
        for (element in hex) {
            // Each hex digit adds 4 bits; toInt(16) throws NumberFormatException on a non-hex
            // character.
            value = (value shl 4) + element.toString().toInt(16)
            bits += 4
            // Example "4d": after 'd', value is 77 and bits is 8, so it emits index 19 'T' and
            // keeps 1 with 2 bits; the tail gives 1 shl 4 = 16 'Q', and padding makes "TQ==".
            if (bits >= 6) {
                bits -= 6
                sb.append(base64Dict[value shr bits])
                value = value and ((1 shl bits) - 1)
                counter++
            }
        }
        if (bits > 0) {
            value = value shl (6 - bits)
            sb.append(base64Dict[value])
            counter++
        }
        while (counter % 4 != 0) {
            sb.append(base64padSymbol)
            counter++
        }
        return sb.toString()
    }
}
