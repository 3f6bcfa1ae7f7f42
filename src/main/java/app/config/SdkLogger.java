/*
 * Writes debug messages under the OpenRoaming SDK tag only while the static enabled flag is true.
 * The flag starts false, and this class offers no way to change it.
 */
package app.config;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

public final class SdkLogger {
    private static boolean enabled = false;
    public static final SdkLogger INSTANCE = new SdkLogger();

    private SdkLogger() {
    }

    public final void log(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        if (enabled) {
            Log.d("OpenRoaming SDK", message);
        }
    }
}
