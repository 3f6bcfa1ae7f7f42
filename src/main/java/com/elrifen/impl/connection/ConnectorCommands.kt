/*
 * Builds the RequestCommand for each server operation. Scalar inputs go into parameters, a map
 * from names to string lists. The property-writing commands instead put a "properties" object into
 * attributes. getTimelineCommand does the most work: it copies optional fields and reshapes the
 * "data" map so values pass through ArrayUtil.ensureArray, including inside maps found in lists.
 * It then sends that map as a single JSON string.
 */
package com.elrifen.impl.connection

import com.elrifen.impl.ElriFenClientImpl
import com.elrifen.impl.util.ArrayUtil
import com.google.gson.GsonBuilder
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap

object ConnectorCommands {

    /**
     * addProperties, setProperties and incrementProperties share this shape: values in attributes
     * under "properties", no parameters.
     */
    fun getAddPropertiesCommand(values: Map<String, Collection<String>>): RequestCommand {
        val attributes = HashMap<String, Any>()
        attributes["properties"] = values
        return RequestCommand("addProperties", null, attributes)
    }

    fun getSetPropertiesCommand(values: Map<String, Collection<String>>): RequestCommand {
        val attributes = HashMap<String, Any>()
        attributes["properties"] = values
        return RequestCommand("setProperties", null, attributes)
    }

    fun getPropertyLabelsCommand(): RequestCommand {
        return RequestCommand("getPropertyLabels")
    }

    fun getProfileCommand(): RequestCommand {
        val parameters = HashMap<String, Collection<String>>()
        parameters["forceCreate"] = listOf("true")
        return RequestCommand("getProfile", parameters, null)
    }

    fun getTimelineCommand(eventType: String, properties: Map<String, Any?>): RequestCommand {
        val parameters = HashMap<String, Collection<String>>()
        // "profile" must be present as a String; a missing key gives null, and casting null to
        // String throws.
        parameters["profile"] = listOf(properties["profile"] as String)
        parameters["type"] = listOf(eventType)

        // Optional keys are copied only when present, but a present key mapped to null still fails
        // the cast.
        if (properties.containsKey("interactionId")) {
            parameters["eventSource"] = listOf(properties["interactionId"] as String)
        }
        if (properties.containsKey("eventId")) {
            parameters["eventId"] = listOf(properties["eventId"] as String)
        }
        if (properties.containsKey("timestamp")) {
            parameters["timestamp"] = listOf(properties["timestamp"] as String)
        }

        val dataMap = LinkedHashMap<String, Any?>()
        // Only a non-null map that ArrayUtil.isArray rejects is used; otherwise dataMap stays
        // empty and "{}" is sent.
        if (properties["data"] != null && properties["data"] is Map<*, *>) {
            if (!ArrayUtil.isArray(properties["data"])) {
                @Suppress("UNCHECKED_CAST")
                val aData = properties["data"] as Map<String, Any?>
                // Copying into a LinkedHashMap keeps the caller's key order and leaves the
                // caller's top-level map untouched; deeper maps are not copied here.
                dataMap.putAll(aData)
                for (key in ArrayUtil.getPropertiesFromObject(dataMap)) {
                    dataMap[key] = ArrayUtil.ensureArray(dataMap[key])
                    // check if is an array
                    val value = dataMap[key]
                    if (value != null && value is List<*> && value.isNotEmpty()) {
                        // check if first item is an object
                        if (value[0] is Map<*, *> && value[0] !is Date) {
                            val arrayItems = dataMap[key] as List<*>
                            for (item in arrayItems) {
                                if (item is Map<*, *>) {
                                    @Suppress("UNCHECKED_CAST")
                                    val val0 = item as MutableMap<String, Any?>
                                    for (key2 in ArrayUtil.getPropertiesFromObject(item)) {
                                        val0[key2] = ArrayUtil.ensureArray(val0[key2])
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        @Suppress("UNCHECKED_CAST")
        parameters["data"] = ArrayUtil.ensureArray(GsonBuilder().create().toJson(dataMap)) as Collection<String>
        return RequestCommand("createTimelineEvent", parameters, null)
    }

    fun getCreateEventCommand(eventType: ElriFenClientImpl.EventType, interactionId: String): RequestCommand {
        val parameters = HashMap<String, Collection<String>>()
        parameters["type"] = listOf(eventType.toString())
        parameters["interaction"] = listOf(interactionId)
        return RequestCommand("createEvent", parameters, null)
    }

    fun getInteractionsCommand(eventType: String, properties: Map<String, Any?>): RequestCommand {
        val parameters = HashMap<String, Collection<String>>()
        parameters["type"] = listOf(eventType)
        // interaction is sent as an empty list, unlike getCreateEventCommand, which fills it with
        // an id.
        parameters["interaction"] = ArrayList<String>()
        // PAGEVIEW in any letter case omits timelineContext; other types send the entire
        // properties map as JSON.
        if (!"PAGEVIEW".equals(eventType, ignoreCase = true)) {
            parameters["timelineContext"] = listOf(GsonBuilder().create().toJson(properties))
        }
        return RequestCommand("createEvent", parameters, null)
    }

    /**
     * Both filters are optional; with both null the command carries an empty parameter map.
     */
    fun getGetPropertiesCommand(hash: String?, propertyIds: List<String>?): RequestCommand {
        val parameters = HashMap<String, Collection<String>>()
        if (hash != null) {
            parameters["hash"] = listOf(hash)
        }
        if (propertyIds != null) {
            parameters["property"] = propertyIds
        }
        return RequestCommand("getProperties", parameters, null)
    }

    fun getIncrementPropertiesCommand(values: Map<String, Collection<String>>): RequestCommand {
        val attributes = HashMap<String, Any>()
        attributes["properties"] = values
        return RequestCommand("incrementProperties", null, attributes)
    }
}
