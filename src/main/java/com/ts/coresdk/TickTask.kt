/*
 * Timer task that calls the listener's onTick on each run.
 */
package com.ts.coresdk

import java.util.TimerTask

class TickTask(
    private val listener: TSTimer.TickListener
) : TimerTask() {

    override fun run() {
        listener.onTick()
    }
}
