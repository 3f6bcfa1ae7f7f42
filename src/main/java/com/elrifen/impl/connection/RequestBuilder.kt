/*
 * Joins each command's toJson output into a JSON array string; no commands gives "[]".
 */
package com.elrifen.impl.connection

import java.util.ArrayList

class RequestBuilder(private val requests: List<RequestCommand> = ArrayList()) {
    /**
     * @return the requests
     */
    fun getRequests(): String {
        return "[${requests.joinToString(",") { it.toJson() }}]"
    }
}
