/*
 * Lets subclasses group JSON rules under event class names, then subscribe this handler once per
 * name with the shared event manager. registerEvent has to run before subscribeListeners, because
 * only names already in the map get subscribed.
 */
package com.elrifen.plugin

import com.elrifen.ElriFenClient
import com.elrifen.plugin.events.ElriFenEventManager
import com.elrifen.plugin.events.ElriFenEventManagerImpl
import com.elrifen.plugin.events.Event
import com.elrifen.plugin.events.EventHandler

import org.json.JSONObject

/**
 * Collects rules per event class name and subscribes this handler to those events.
 */
abstract class EventServiceBase protected constructor(protected val elriFenClient: ElriFenClient, private val listenerUUID: String) : EventHandler {

    private val rulesByEvent: MutableMap<String, MutableList<JSONObject>> = mutableMapOf()

    private fun addRule(eventName: String, rule: JSONObject) {
        val rulesList = rulesByEvent[eventName]
        if (rulesList != null) {
            rulesList.add(rule)
        } else {
            val rules = arrayListOf(rule)
            rulesByEvent[eventName] = rules
        }
    }

    protected fun getRules(event: Event): List<JSONObject> {
        // The key is the event's runtime class name, so it must match the name passed to
        // registerEvent. An event with no registered rules throws a NullPointerException here.
        return rulesByEvent[event.javaClass.name]!!
    }

    fun registerEvent(rule: JSONObject, className: String) {
        addRule(className, rule)
    }

    protected fun subscribeListeners(){
        val eventManager = ElriFenEventManager.getInstance() as ElriFenEventManagerImpl
        for (className in rulesByEvent.keys) {
            eventManager.subscribe(className, this, false, listenerUUID)
        }
    }
}
