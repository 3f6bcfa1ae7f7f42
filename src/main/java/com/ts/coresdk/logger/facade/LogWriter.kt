/*
 * Logging facade in which each level method can echo a message to Logcat and then hands it to
 * write for storage. The Logcat echo depends on the shared enabled flag set by setEnabled. Storage
 * depends only on iTSModuleInfo.isLoggerEnabled. Each public method catches any Throwable and
 * reports it under the TSLog tag instead of passing it to the caller.
 */
package com.ts.coresdk.logger.facade

import android.content.Context
import android.util.Log
import androidx.annotation.Keep
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.logger.db.TSLogEntity
import logstore.LogDatabaseProvider
import textutil.trimTo

@Keep
object LogWriter {

    /**
     * Gates only the Logcat echo; stored log entries ignore this flag.
     */
    private var enabled = false

    private fun isEnabled(): Boolean {
        return enabled
    }

    fun error(context: Context, iTSModuleInfo: ITSModuleInfo, message: String, exception: Throwable?) {
        try {
            if (isEnabled()) {
                Log.e(iTSModuleInfo.subSystemName(), "$message. ${exception ?: ""}", exception)
            }
            // Level codes passed to write are 1 debug, 2 verbose, 3 info, 4 warn and 5 error; a
            // null exception still leaves a trailing ". " after the message.
            write(context, 5, iTSModuleInfo, "$message. ${exception ?: ""}")
        } catch (e: Throwable) {
            Log.e("TSLog", e.toString())
        }
    }

    fun debug(context: Context, iTSModuleInfo: ITSModuleInfo, message: String) {
        try {
            if (isEnabled()) {
                Log.d(iTSModuleInfo.subSystemName(), message)
            }
            write(context, 1, iTSModuleInfo, message)
        } catch (e: Throwable) {
            Log.e("TSLog", e.toString())
        }
    }

    fun verbose(context: Context, iTSModuleInfo: ITSModuleInfo, message: String) {
        try {
            if (isEnabled()) {
                Log.v(iTSModuleInfo.subSystemName(), message)
            }
            write(context, 2, iTSModuleInfo, message)
        } catch (e: Throwable) {
            Log.e("TSLog", e.toString())
        }
    }

    fun warn(context: Context, iTSModuleInfo: ITSModuleInfo, message: String) {
        try {
            if (isEnabled()) {
                Log.w(iTSModuleInfo.subSystemName(), message)
            }
            write(context, 4, iTSModuleInfo, message)
        } catch (e: Throwable) {
            Log.e("TSLog", e.toString())
        }
    }

    fun info(context: Context, iTSModuleInfo: ITSModuleInfo, message: String) {
        try {
            if (isEnabled()) {
                Log.i(iTSModuleInfo.subSystemName(), message)
            }
            write(context, 3, iTSModuleInfo, message)
        } catch (e: Throwable) {
            Log.e("TSLog", e.toString())
        }
    }

    private fun write(context: Context, logLevel: Int, iTSModuleInfo: ITSModuleInfo, message: String) {
        // Checked first so that modules with logging off skip the stack walk and the database
        // insert.
        val loggerEnabled = iTSModuleInfo.isLoggerEnabled(context)
        if (!loggerEnabled) {
            return
        }
        // Frame 5 is a fixed depth, so the recorded class and method depend on the exact call
        // nesting through the public methods and write; adding or removing a wrapper layer changes
        // which frame is recorded.
        val classPath = Thread.currentThread().stackTrace[5].className
        val func = Thread.currentThread().stackTrace[5].methodName
        val sensorDataEntity: TSLogEntity = TSLogEntity(
            logLevel = logLevel,
            classPath = classPath,
            func = func,
            content = message.trimTo(300),
            appName = context.packageName,
            subSystem = iTSModuleInfo.subSystemName(),
            timeStamp = System.currentTimeMillis()
        )
        LogDatabaseProvider.get(context).insertLog(iTSModuleInfo, sensorDataEntity)
    }

    /**
     * Changes only whether messages are echoed to Logcat.
     */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
