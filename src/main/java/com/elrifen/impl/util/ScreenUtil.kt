package com.elrifen.impl.util

object ScreenUtil {

    fun getScreenNameFromProperties(properties: Map<String, Any>): String? {
        // An empty screen name falls back to the location
        val screenName = (properties["screenName"] as? String).takeUnless { it.isNullOrEmpty() }
        // One leading slash is removed; null when neither property holds a string.
        return (screenName ?: properties["location"] as? String)?.removePrefix("/")
    }
}
