// Stand-in for SoLoader: native libraries are not loaded here; it only keeps that it was set up.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
  private static boolean initialized;

  public static void init(Context context, Object soMapping) {
    initialized = true;
  }

  public static boolean isInitialized() {
    return initialized;
  }
}
