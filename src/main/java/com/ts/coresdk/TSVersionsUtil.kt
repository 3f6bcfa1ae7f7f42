/*
 * Builds a version label from the app's package info, returning an empty string if the lookup
 * throws.
 */
package com.ts.coresdk

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import androidx.annotation.Keep

@Keep
object TSVersionsUtil {

    fun getAppVersion(context: Context): String {
        var version = ""
        try {
            val pInfo = context.packageManager
                .getPackageInfo(
                    context.packageName,
                    PackageManager.GET_ACTIVITIES
                )
            // Above Android P, versionName 1.2 with code 12 gives "1.2 - 12"; earlier releases
            // append the device SDK level instead of the code.
            version = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                "${pInfo.versionName} - ${pInfo.longVersionCode}"
            } else {
                "${pInfo.versionName} - ${Build.VERSION.SDK_INT}"
            }

        } catch (_: Throwable) {

        }

        return version
    }

}
