/*
 * Wraps a SecuredPreferenceStore for keyed reads and batched removal.
 */
package storage

import devliving.online.securedpreferencestore.SecuredPreferenceStore

/**
 * The old app's secured preferences: values read by key, and keys removed together.
 */
class SecureStorage(private val store: SecuredPreferenceStore) {
  /**
   * Passing null as the default makes a missing key return null.
   */
  fun getString(key: String): String? = store.getString(key, null)

  fun remove(vararg keys: String) {
    val editor = store.edit()
    keys.forEach { editor.remove(it) }
    editor.apply()
  }
}
