package com.elrifen.impl.tasks

import android.content.Context

import com.elrifen.impl.CacheImpl
import com.elrifen.impl.CommitLogImpl
import com.elrifen.impl.configuration.Logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Saves the commit log, request log and cache with a minimal interval.
 */
class LocalPersistenceTask {
    private val logger = Logger.getInstance("BC_CLIENT")

    /**
     * Saving continues one minute after the latest schedule: a call at t=0 gives saves near 5s,
     * 10s, … up to about 60s.
     */
    private val timeoutMillis: Long = 60000
    private var expiryTime: Long = 0

    private val intervalMillis: Long = 5000

    /* The job we are responsible for. This is null when no persistence task is running
      since no new changes have occurred for the timeoutMillis duration */
    internal var job: Job? = null

    /**
     * Runs in a loop where it attempts to save every intervalMillis duration.
     * The loop ends once the expiry time, set by the last scheduled update, has passed,
     * or when saving fails.
     */
    private suspend fun persistLoop(context: Context, commitLog: CommitLogImpl, requestLog: CommitLogImpl, cache: CacheImpl) {
        do {
            // Checked before each wait, so a schedule arriving during a delay extends this loop
            // instead of starting another.
            synchronized(this) {
                if (System.currentTimeMillis() >= expiryTime) {
                    // Clearing the job, under the schedule call's lock, lets the next
                    // schedulePersistenceUpdate launch a fresh loop.
                    job = null
                    return
                }
            }

            try {
                // Waiting first puts the first save one interval after scheduling, batching
                // changes made meanwhile.
                delay(intervalMillis)
                save(context, commitLog, requestLog, cache)
            } catch (e: Exception) {
                logger.error("Unable to save local data.", e)
                job = null
                return
            }

        } while (true)
    }

    internal fun save(context: Context, commitLog: CommitLogImpl, requestLog: CommitLogImpl, cache: CacheImpl) {
        commitLog.save(context, "bc_commitlog_v2")
        requestLog.save(context, "bc_requestlog_v2")
        cache.save(context, "bc_cache")
    }

    /**
     * This method always delays the cancellation of the job
     */
    @Synchronized
    fun schedulePersistenceUpdate(scope: CoroutineScope, context: Context, commitLog: CommitLogImpl, requestLog: CommitLogImpl, cache: CacheImpl) {
        // Set at what time we should stop periodic saving
        expiryTime = System.currentTimeMillis() + timeoutMillis

        // If there is no job active, start a new job.
        if (job == null) {
            // Only one loop runs at a time; later calls just push expiryTime forward.
            job = scope.launch {
                persistLoop(context = context, commitLog = commitLog, requestLog = requestLog, cache = cache)
            }
        }
    }
}
