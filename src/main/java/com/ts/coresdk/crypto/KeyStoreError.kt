/*
 * Models keystore failures as a sealed type whose only subtype stores a message and an optional
 * cause and exposes them through the abstract getters.
 */
package com.ts.coresdk.crypto

import androidx.annotation.Keep

@Keep
sealed class KeyStoreError() {
    abstract val error: String
    abstract val throwable: Throwable?

    data class KeyStoreErrorWithCause(
        private val errorMessage: String,
        private val cause: Throwable?
    ) : KeyStoreError() {
        override val error: String
            get() = errorMessage

        override val throwable: Throwable?
            get() = cause

        // Keeps the original textual form of this error
        override fun toString(): String {
            // Prints the message and cause under the parent type's name, not the subtype's.
            return "KeyStoreError(error=$error, t=$throwable)"
        }
    }
}
