/*
 * The activity decides on create, on resume and on back whether to finish itself with no exit
 * animation. shouldExitToLauncher first checks whether the top activity of this app's first task
 * belongs to another package, and otherwise whether this non-root activity was started by a
 * MAIN/LAUNCHER intent. onCreate may finish at once; otherwise it registers a back handler that
 * routes into handleBackPress, just as the legacy onBackPressed override does.
 */
package app.launcher

import android.app.ActivityManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher

import androidx.activity.OnBackPressedCallback

import com.facebook.react.ReactActivity

/**
 * Base React Native activity that finishes itself without an animation when it was
 * launched from the launcher while another app's activity is on top of its task.
 */
abstract class LauncherActivity : ReactActivity() {
    /**
     * Set only on API 33 and later; onDestroy unregisters it and clears it.
     */
    private var backCallback: OnBackInvokedCallback? = null

    private fun handleBackPress() {
        if (shouldExitToLauncher()) {
            finish()
            overrideExitTransition()
        } else {
            super.onBackPressed()
        }
    }

    private fun isLauncherIntent(): Boolean {
        val intent = intent ?: return false
        return intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
            Intent.ACTION_MAIN == intent.action
    }

    private fun finishToLauncher(): Boolean {
        // Both conditions are required, so a non-launcher intent never finishes here even when
        // another app is on top.
        if (!isLauncherIntent() || !shouldExitToLauncher()) return false

        finish()
        overrideExitTransition()
        return true
    }

    @Suppress("DEPRECATION")
    private fun overrideExitTransition() {
        // API 34 and later take the close-transition form with zero enter and exit animations.
        // Older versions use the deprecated pending-transition call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(
                OVERRIDE_TRANSITION_CLOSE,
                0,
                0)
        } else {
            overridePendingTransition(0, 0)
        }
    }

    /**
     * True when another app's activity is on top of this app's task, or when this
     * non-root activity was started as the launcher entry point.
     */
    protected open fun shouldExitToLauncher(): Boolean {
        try {
            val activityManager =
                getSystemService(ACTIVITY_SERVICE) as ActivityManager
            // Only the first task is inspected. A null top activity, or one from this package,
            // falls through to the intent check.
            val tasks = activityManager.appTasks
            if (tasks.isNotEmpty()) {
                val top = tasks[0].taskInfo.topActivity
                val topPkg = top?.packageName
                if (topPkg != null && topPkg != packageName) {
                    return true
                }
            }
        } catch (_: Exception) {
            // Falls back to intent-based detection below.
        }

        val current = intent ?: return false
        // For example, a MAIN/LAUNCHER start that lands above an existing root gives true, while
        // the same intent as task root gives false.
        return !isTaskRoot &&
            current.hasCategory(Intent.CATEGORY_LAUNCHER) &&
            Intent.ACTION_MAIN == current.action
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        handleBackPress()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returning here skips back registration, so onDestroy finds backCallback null.
        if (finishToLauncher()) return

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val callback = OnBackInvokedCallback { handleBackPress() }
            backCallback = callback
            onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                callback)
        } else {
            onBackPressedDispatcher.addCallback(
                this,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        // Disabled meanwhile, so that the default back that handleBackPress
                        // reaches through the dispatcher does not come back here.
                        isEnabled = false
                        handleBackPress()
                        isEnabled = true
                    }
                })
        }
    }

    override fun onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            backCallback?.let {
                onBackInvokedDispatcher.unregisterOnBackInvokedCallback(it)
            }
            backCallback = null
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Rechecked on every resume, so the activity also finishes when it comes back while
        // another app's activity tops the task.
        if (shouldExitToLauncher()) {
            finish()
            overrideExitTransition()
        }
    }

    private companion object {
        const val OVERRIDE_TRANSITION_CLOSE = 1
    }
}
