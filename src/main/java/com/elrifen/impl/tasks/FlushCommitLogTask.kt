/*
 * Batches queued property changes, events and timeline events and sends them together with a
 * profile request in one execute call. scheduleCommitLogFlush sets a deadline and launches a
 * single coroutine running runFlushLoop. That loop calls flush every five seconds until the
 * deadline passes, the client cannot send, or a flush throws, and it then clears job so the next
 * schedule starts a fresh loop. flush gathers commands through getFlushCommands, executes them,
 * clears the request log in a finally block and reloads the profile when the profile id changed.
 * job and flushDeadline are shared between scheduling and the loop, and both are read or written
 * under this instance's lock at schedule time and at the deadline check.
 */
package com.elrifen.impl.tasks

import com.elrifen.impl.ElriFenClientImpl
import com.elrifen.impl.ElriFenException
import com.elrifen.impl.CacheImpl
import com.elrifen.impl.CommitLogImpl
import com.elrifen.impl.ProfileIdManager
import com.elrifen.impl.configuration.ElriFenConfiguration
import com.elrifen.impl.configuration.Logger
import com.elrifen.impl.connection.Connector
import com.elrifen.impl.connection.ConnectorCommands
import com.elrifen.impl.connection.NotSupportedAPIException
import com.elrifen.impl.connection.RequestCommand
import com.elrifen.impl.connection.ResponseHandler

import dl.N_2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class FlushCommitLogTask {
    /**
     * Non-null while a flush loop is running. It is set by scheduleCommitLogFlush and reset to
     * null by runFlushLoop when the loop returns.
     */
    internal var job: Job? = null
    /**
     * Wall-clock milliseconds, and every schedule call moves it to now plus flushWindowMs.
     */
    private var flushDeadline: Long = 0
    private val logger = Logger.getInstance("BC_CLIENT")
    private val flushWindowMs = 60_000L
    /**
     * Waited before every flush, so the first flush comes about five seconds after scheduling.
     */
    private val pollDelayMs = 5_000L

    /**
     * Parks inside a polling loop until [flushDeadline] is reached, re-reading [flushDeadline] on every iteration
     * so that a single coroutine covers all flush requests that arrive during the grace window.
     */
    private suspend fun runFlushLoop(
        elriFenClient: ElriFenClientImpl,
        connector: Connector,
        requestLog: CommitLogImpl,
        commitLog: CommitLogImpl,
        configuration: ElriFenConfiguration,
        profileIdManager: ProfileIdManager,
        cache: CacheImpl,
    ) {
        while (true) {
            // Polling ends once no flush has been scheduled for a full window. For example, calls
            // at 0 s and 30 s keep flushing about every 5 s until 90 s.
            // Under the schedule call's lock, so that a call arriving now is not left to a loop
            // that ends.
            synchronized(this) {
                if (System.currentTimeMillis() >= flushDeadline) {
                    job = null
                    return
                }
            }
            // When the client cannot send, the loop stops without merging, so queued entries stay
            // in the logs until a later schedule.
            if (!elriFenClient.canSendRequests()) {
                job = null
                return
            }
            try {
                delay(pollDelayMs)
                flush(elriFenClient, connector, requestLog, commitLog, configuration, profileIdManager, cache)
            } catch (e: Exception) {
                logger.error("Unable to flush commitlog: ", e)
                job = null
                return
            }
        }
    }

    internal fun flush(
        elriFenClient: ElriFenClientImpl,
        connector: Connector,
        requestLog: CommitLogImpl,
        commitLog: CommitLogImpl,
        configuration: ElriFenConfiguration,
        profileIdManager: ProfileIdManager,
        cache: CacheImpl,
    ) {
        var reloadProfile = false
        val requests = getFlushCommands(requestLog, commitLog)
        // This return comes before the try, so clearLog is not called when there is nothing to
        // send.
        if (requests.isEmpty()) {
            return
        }

        var success = false
        var profileCommand: RequestCommand? = null
        try {
            val allCommands: MutableList<RequestCommand> = ArrayList()
            logger.info("Flush started, profile ID: " + elriFenClient.profileId)
            // The profile command goes first in every batch, and its id is used below to find its
            // response among the results.
            profileCommand = ConnectorCommands.profileCommand
            allCommands.add(profileCommand)
            allCommands.addAll(requests)
            val responses = connector.execute(
                configuration.appID,
                configuration.hostName,
                allCommands,
                elriFenClient.domainGroup,
                null
            )
            // Once the request has been executed the request log is cleared, even if handling the response fails
            success = true

            val profileResponse = responses.getById(profileCommand.id)
            // Without a profile response, no profile handling is done and no reload happens.
            if (profileResponse != null) {
                reloadProfile = ResponseHandler.handleGetProfileResponse(
                    profileResponse,
                    connector,
                    configuration.hostName,
                    profileIdManager,
                    cache
                )
                logger.info("Flush done, profile ID: " + elriFenClient.profileId)
            }
        } catch (e: NotSupportedAPIException) {
            logger.error("Disable client, API is not supported anymore (flush).", e)
            // This disables the whole client, not just this flush.
            elriFenClient.disableClient()
        } catch (e: ElriFenException) {
            logger.error("Unable to flush profile properties.", e)
        } catch (e: Exception) {
            logger.error("Unable to flush profile properties. Exception: ", e)
        } finally {
            // success is true only if execute returned without throwing, so clearLog is told
            // whether the batch reached the server.
            requestLog.clearLog(success, connector)
        }

        // This runs after the log is cleared and outside the try, so an exception from
        // reloadProfile propagates to runFlushLoop's catch.
        if (reloadProfile) {
            elriFenClient.reloadProfile()
        }
    }

    /**
     * Shares the instance lock with scheduleCommitLogFlush and the deadline check, and merges the
     * commit log into the request log before reading it.
     */
    @Synchronized
    internal fun getFlushCommands(requestLog: CommitLogImpl, commitLog: CommitLogImpl): List<RequestCommand> {
        requestLog.mergeCommitLog(commitLog)

        val commands: MutableList<RequestCommand> = ArrayList()
        val properties = requestLog.propertyCommitEntries
        val events = requestLog.eventCommitEntries
        val timelineEvents = requestLog.timelineCommitEntries
        val setProperties = HashMap<String, Any>()
        val addProperties = HashMap<String, Any>()
        val incrementProperties = HashMap<String, Any>()

        // Per key, a later entry of the same type overwrites an earlier one, so SET 1 then SET 2
        // sends only 2. A key can still land in more than one map. Every type other than ADD or
        // INCREMENT is treated as a set.
        for ((key, propertyValue) in properties) {
            for (propertyCommand in propertyValue) {
                when (propertyCommand.type) {
                    CommitLogImpl.OperationType.ADD -> {
                        addProperties[key] = propertyCommand.values
                    }

                    CommitLogImpl.OperationType.INCREMENT -> {
                        incrementProperties[key] = propertyCommand.values
                    }

                    else -> {
                        setProperties[key] = propertyCommand.values
                    }
                }
            }
        }

        // Commands are ordered as add, set, increment, then events, then timeline events, and an
        // empty map yields no command.
        if (!addProperties.isEmpty()) {
            val addCommand = ConnectorCommands.getAddPropertiesCommand(N_2.u(addProperties))
            commands.add(addCommand)
        }

        if (!setProperties.isEmpty()) {
            val setCommand = ConnectorCommands.getSetPropertiesCommand(setProperties)
            commands.add(setCommand)
        }

        if (!incrementProperties.isEmpty()) {
            val incrementCommand = ConnectorCommands.getIncrementPropertiesCommand(incrementProperties)
            commands.add(incrementCommand)
        }

        // Each counted occurrence becomes its own create-event command, so a count of 3 adds three
        // identical commands and a count of zero adds none.
        for ((key, value) in events) {
            for ((key1, value1) in value.eventCountMap) {
                val eventCount = value1.toInt()
                for (i in 0 until eventCount) {
                    val createEventCommand = ConnectorCommands.getCreateEventCommand(key1, key)
                    commands.add(createEventCommand)
                }
            }
        }

        // Timeline events are sent in list order, one command each.
        for (timelineEvent in timelineEvents) {
            val createTimelineEventCommand =
                ConnectorCommands.getTimelineCommand(timelineEvent.eventType, timelineEvent.properties)
            commands.add(createTimelineEventCommand)
        }

        return commands
    }


    /**
     * Extends the flush window and starts the flush job if none is running.
     */
    @Synchronized
    fun scheduleCommitLogFlush(
        elriFenClient: ElriFenClientImpl,
        scope: CoroutineScope,
        connector: Connector,
        requestLog: CommitLogImpl,
        commitLog: CommitLogImpl,
        configuration: ElriFenConfiguration,
        profileIdManager: ProfileIdManager,
        cache: CacheImpl,
    ) {
        // Every call extends the window, even while a loop is already running.
        flushDeadline = System.currentTimeMillis() + flushWindowMs

        // Only one loop runs at a time, and a running loop picks up the new deadline on its next
        // check.
        if (job == null) {
            job = scope.launch {
                runFlushLoop(
                    elriFenClient, connector, requestLog, commitLog, configuration, profileIdManager, cache
                )
            }
        }
    }
}
