/*
 * Exposes typed reads, writes, key removal and clearing of preference values through one stateless
 * object. Every method obtains PreferencesStore.of(context) on each call and forwards domain, key
 * and value unchanged, so this object keeps no state of its own and its calls need no particular
 * order.
 */
package com.ts.coresdk

import android.content.Context

import androidx.annotation.Keep

import prefs.PreferencesStore

@Keep
object TSSharedPreferencesSDK {

    /**
     * Clears the whole given domain rather than one key; removeKey is the single-entry
     * counterpart.
     */
    fun clean(context: Context, domain: String) {
        PreferencesStore
            .of(context)
            .clear(domain)
    }

    /**
     * Getters hand the default to the store unchanged and return whatever the store yields for
     * that domain and key.
     */
    fun getBoolean(context: Context, domain: String, key: String, default: Boolean): Boolean {
        return PreferencesStore
            .of(context)
            .getBoolean(domain, key, default)
    }

    fun getFloat(context: Context, domain: String, key: String, default: Float): Float {
        return PreferencesStore
            .of(context)
            .getFloat(domain, key, default)
    }

    fun getInt(context: Context, domain: String, key: String, default: Int): Int {
        return PreferencesStore
            .of(context)
            .getInt(domain, key, default)
    }

    fun getLong(context: Context, domain: String, key: String, default: Long): Long {
        return PreferencesStore
            .of(context)
            .getLong(domain, key, default)
    }

    /**
     * Only the String getter accepts a nullable default and returns String?, while putString still
     * requires a non-null value.
     */
    fun getString(context: Context, domain: String, key: String, default: String?): String? {
        return PreferencesStore
            .of(context)
            .getString(domain, key, default)
    }

    /**
     * Setters forward the value with no checking or conversion, so any persistence behaviour comes
     * from PreferencesStore.
     */
    fun putBoolean(context: Context, domain: String, key: String, value: Boolean) {
        PreferencesStore
            .of(context)
            .putBoolean(domain, key, value)
    }

    fun putFloat(context: Context, domain: String, key: String, value: Float) {
        PreferencesStore
            .of(context)
            .putFloat(domain, key, value)
    }

    fun putInt(context: Context, domain: String, key: String, value: Int) {
        PreferencesStore
            .of(context)
            .putInt(domain, key, value)
    }

    fun putLong(context: Context, domain: String, key: String, value: Long) {
        PreferencesStore
            .of(context)
            .putLong(domain, key, value)
    }

    fun putString(context: Context, domain: String, key: String, value: String) {
        PreferencesStore
            .of(context)
            .putString(domain, key, value)
    }

    fun removeKey(context: Context, domain: String, key: String) {
        PreferencesStore
            .of(context)
            .remove(domain, key)
    }
}
