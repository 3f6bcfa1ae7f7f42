/*
 * Plugin that reads a JSON config from the interaction parameters, fills {{key}} placeholders with
 * profile values and publishes the result as a dialogue event. init has to run first, because it
 * sets the lateinit client and context that onLoad uses.
 */
package com.elrifen.plugin

import com.elrifen.ElriFenClient
import com.elrifen.InteractionContext
import com.elrifen.Plugin
import com.elrifen.plugin.events.ElriFenEventManager
import com.elrifen.plugin.events.PropertiesDialogueEvent

class PropertiesBasedDialogue : Plugin {

    private lateinit var elriFenClient: ElriFenClient
    private lateinit var context: InteractionContext

    override fun init(client: ElriFenClient, interactionContext: InteractionContext) {
        elriFenClient = client
        this.context = interactionContext
        ElriFenEventManager.getInstance(client)
    }

    override fun onLoad() {
        // Only the first config value is used. A missing one defaults to an empty JSON object.
        val config = context.parameters["config"]?.firstOrNull() ?: "{}"

        val jsonString: String = replaceTokens(config)

        elriFenClient.eventManager.publish(PropertiesDialogueEvent(context.interactionId, context.positionName, jsonString))
        val shouldCreateViewEvent = context.parameters["frontendViewCount"]?.firstOrNull().orEmpty() == "always"
        if (shouldCreateViewEvent) {
            elriFenClient.createViewEvent(context.interactionId)
        }
    }

    internal fun replaceTokens(config: String): String {
        val regex = "\\{\\{(.*?)\\}\\}".toRegex()

        return regex.replace(config) { matchResult ->
            val key = matchResult.groupValues[1]

            // The lazy match stops at the first closing braces. For example, profile values a and
            // b give "a,b", and no values leave "{{key}}" unchanged.
            val replacement = elriFenClient.getProfileValues(key).joinToString(",").ifEmpty { matchResult.value }
            replacement
        }
    }

    override fun onDestroy() {

    }
}
