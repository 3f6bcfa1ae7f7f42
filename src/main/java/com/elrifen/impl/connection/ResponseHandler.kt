/*
 * Turns server responses into client state: it builds plugin instances for interactions, stores
 * the domain group, zone id and profile id, and copies properties into the cache.
 * handleGetProfileResponse hands the profile id to handleProfileId, whose true result tells the
 * caller that a different id was stored and the profile should be reloaded. Every handler returns
 * early on a null response without touching any state.
 */
package com.elrifen.impl.connection

import android.app.Activity

import com.elrifen.Plugin
import com.elrifen.impl.ElriFenClientImpl
import com.elrifen.impl.CacheImpl
import com.elrifen.impl.InteractionContextImpl
import com.elrifen.impl.InteractionRetriever
import com.elrifen.impl.PluginManager
import com.elrifen.impl.ProfileIdManager
import com.elrifen.impl.configuration.Logger

import dl.s_2

/**
 * Holds no state besides the logger, and every handler gets its collaborators as parameters.
 */
internal object ResponseHandler {
    private val logger = Logger.getInstance("BC_CLIENT")

    fun handleGetInteractionsResponse(
        response: ElriFenResponse?,
        elriFenClient: ElriFenClientImpl,
        pluginManager: PluginManager,
        activity: Activity?,
        callback: InteractionRetriever?,
    ) {
        if (response == null) {
            return
        }
        val connections = response.connections
        // Segments are stored on the client before any plugin is built, so they are already set
        // when each plugin's init runs.
        elriFenClient.segments = response.segments
        val interactions = response.interactions
        val plugins = mutableListOf<Plugin>()
        for (interaction in interactions) {
            val pluginClass: Class<*>? = pluginManager.getPlugin(interaction.pluginClass)
            // An interaction whose plugin class is not registered is logged and skipped, and the
            // callback still receives the remaining plugins, possibly an empty list.
            if (pluginClass == null) {
                logger.error(
                    "pluginClass '" + interaction.pluginClass + "' not found for type id: " + interaction.interactionTypeId + " and id:" + interaction.id
                )
                continue
            }
            val interactionContext = InteractionContextImpl(
                interaction,
                s_2.Z0(connections),
                activity,
                elriFenClient.locale
            )
            try {
                // The plugin class needs a no-argument constructor that can be called from here. A
                // failure in construction or in init drops only this interaction.
                val plugin = pluginClass.getDeclaredConstructor().newInstance() as Plugin
                plugin.init(elriFenClient, interactionContext)
                plugins.add(plugin)
            } catch (e: Exception) {
                logger.error("Unable to create plugin instance '" + interaction.interactionTypeId + "':" + e, e)
            }
        }
        logger.info("Number of related connections: " + connections.size)
        // Reached only for a non-null response, and with a null callback the built plugins are
        // discarded.
        callback?.onInteractionRetrieveSuccess(plugins)
    }

    /**
     * Returns false on a null response, a missing "result" map, a missing domainGroupId or an
     * empty profileId. Otherwise the result of handleProfileId is returned.
     */
    fun handleGetProfileResponse(
        response: ElriFenResponse?,
        connector: Connector,
        hostName: String,
        profileIdManager: ProfileIdManager,
        cache: CacheImpl,
    ): Boolean {
        if (response == null) {
            return false
        }
        val singleMap: Map<String, String> = response.singleMap
        val nestedMap: Map<String, Map<String, String>?> = response.nestedMap
        val profile = nestedMap["result"]
        if (profile == null) {
            return false
        }
        val domainGroupId = profile["domainGroupId"] ?: return false
        // The domain group and zone id are stored before profileId is checked, so they persist
        // even when this returns false.
        cache.setDomainGroup(domainGroupId)
        connector.setZoneId(singleMap["zoneId"])
        val profileId = singleMap["profileId"]
        if (profileId.isNullOrEmpty()) {
            return false
        }
        return handleProfileId(profileId, domainGroupId, hostName, profileIdManager)
    }

    /**
     * Runs under the ResponseHandler object's lock, so two property updates never interleave their
     * writes into the cache.
     */
    @Synchronized
    fun handleGetPropertiesResponse(response: ElriFenResponse?, cache: CacheImpl) {
        if (response == null) {
            return
        }
        val properties: Map<String, Any> = response.properties
        for (key in properties.keys) {
            // Each property value is expected to be a list of strings and is stored under its key
            // one entry at a time.
            cache.setProperties(key, properties[key] as MutableList<String?>?)
        }
        logger.info("Updated properties: " + properties.keys)
    }

    fun handleProfileId(
        profileId: String?,
        domainGroupId: String,
        hostName: String,
        profileIdManager: ProfileIdManager,
    ): Boolean {
        // Returns true only when a new id differs from the stored one for this host and domain
        // group and reads back unchanged. For example, with "a" stored and "b" received, "b" is
        // set and read back as "b", so the result is true.
        if (profileId.isNullOrEmpty() || hostName.isEmpty()) {
            return false
        }
        val currentProfileId = profileIdManager.getProfileId(hostName, domainGroupId)
        logger.info("profileId: '" + profileId + "' currentProfileId: '" + currentProfileId + "'")
        // An unchanged id needs no reload.
        if (profileId == currentProfileId) {
            return false
        }
        profileIdManager.setProfileId(profileId, hostName, domainGroupId)
        // Reading the value back confirms it was actually stored before a reload is requested.
        val setProfileId = profileIdManager.getProfileId(hostName, domainGroupId)
        if (profileId == setProfileId) {
            logger.info("ProfileId changed to'" + profileId + "' and is successfully stored, start reloading the properties.")
            return true
        }
        logger.error("Set cookie failed: $profileId != $setProfileId")
        return false
    }
}
