/*
 * Helpers that treat loosely typed values as lists or as maps with string keys.
 */
package com.elrifen.impl.util

object ArrayUtil {

    fun ensureArray(obj: Any?): Collection<Any?> = when (isArray(obj)) {
        true -> obj as List<Any?>
        // Null is not a List, so it becomes a one-element list holding null.
        false -> listOf(obj)
    }

    fun getPropertiesFromObject(obj: Any?): Collection<String> {
        return if (obj is Map<*, *>) {
            obj.keys.map { key -> key.toString() }
        } else listOf()
    }

    fun isArray(obj: Any?) = obj is List<*>


}
