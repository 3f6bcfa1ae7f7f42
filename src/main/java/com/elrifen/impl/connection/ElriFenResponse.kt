/*
 * Holds parsed response sections, each defaulting to empty. labels returns a fresh copy of
 * nestedMap without its "result" entry, so nestedMap itself never changes.
 */
package com.elrifen.impl.connection

import com.elrifen.Connection
import com.elrifen.Segment
import com.elrifen.impl.Interaction

data class ElriFenResponse(
    val singleMap: Map<String, String> = emptyMap(),
    val nestedMap: Map<String, Map<String, String>> = emptyMap(),
    val properties: Map<String, List<String>> = emptyMap(),
    val interactions: List<Interaction> = emptyList(),
    val connections: List<Connection> = emptyList(),
    val segments: List<Segment> = emptyList()
) {
    val labels: Map<String, Map<String, String>>
        get() {
            val copy = nestedMap.toMutableMap()
            copy.remove("result")
            return copy
        }
}
