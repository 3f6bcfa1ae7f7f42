package app.config;

import android.util.Log;

import rl.s_2;

public final class SdkLogger {
    private static boolean enabled = false;
    public static final SdkLogger INSTANCE = new SdkLogger();

    private SdkLogger() {
    }

    public final void log(String message) {
        s_2.h(message, "message");
        if (enabled) {
            Log.d("OpenRoaming SDK", message);
        }
    }
}
