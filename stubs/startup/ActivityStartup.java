// Stand-in for an app-start helper that prepares the main activity before React is created.
package startup;

import android.app.Activity;

public final class ActivityStartup {
  private static Activity prepared;

  public static void prepare(Activity activity) {
    prepared = activity;
  }

  public static Activity getPrepared() {
    return prepared;
  }
}
