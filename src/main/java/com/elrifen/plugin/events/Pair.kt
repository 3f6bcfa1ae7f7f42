/*
 * Holds an EventHandler together with a String id, both read-only properties.
 */
package com.elrifen.plugin.events

class Pair(val handler: EventHandler, val id: String)
