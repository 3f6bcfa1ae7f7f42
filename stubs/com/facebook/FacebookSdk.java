// Stand-in for the Facebook SDK's FacebookSdk: keeps its auto-init, initialization and app-event
// logging settings. Nothing is sent anywhere.
package com.facebook;

import android.util.Log;

public final class FacebookSdk {
  private static boolean autoInitEnabled;
  private static boolean fullyInitialized;
  private static boolean autoLogAppEventsEnabled;

  public static void setAutoInitEnabled(boolean enabled) {
    autoInitEnabled = enabled;
  }

  public static boolean getAutoInitEnabled() {
    return autoInitEnabled;
  }

  public static void fullyInitialize() {
    fullyInitialized = true;
    Log.i("FacebookSdk", "initialized, auto init " + autoInitEnabled);
  }

  public static boolean isFullyInitialized() {
    return fullyInitialized;
  }

  public static void setAutoLogAppEventsEnabled(boolean enabled) {
    autoLogAppEventsEnabled = enabled;
    Log.i("FacebookSdk", "auto log app events " + enabled);
  }

  public static boolean getAutoLogAppEventsEnabled() {
    return autoLogAppEventsEnabled;
  }
}
