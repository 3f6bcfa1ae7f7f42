// Stand-in for an app-start helper that is set up with the application before anything else.
package journey;

import android.app.Application;

public final class JourneyState {
  private static Application application;

  public static void initialize(Application app) {
    application = app;
  }

  public static Application getApplication() {
    return application;
  }
}
