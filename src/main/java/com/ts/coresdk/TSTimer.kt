/*
 * Runs a TickTask on a java.util.Timer at a fixed period, replacing any earlier timer.
 */
package com.ts.coresdk

import androidx.annotation.Keep

import java.util.Timer

@Keep
class TSTimer {

    private var timer: Timer? = null

    interface TickListener {
        fun onTick()
    }

    fun cancel() {
        runCatching {
            timer?.cancel()
            timer = null
        }
    }

    fun isInitialized() = timer != null

    fun scheduleTask(period: Long, listener: TickListener) {
        timer = timer?.run {
            cancel()
            null
        }
        timer = Timer()
        // A period of zero or less creates a timer but schedules nothing, so isInitialized still
        // returns true.
        if (period > 0) {
            timer?.schedule(TickTask(listener), period, period)
        }
    }

}
