// Stand-in for an app-start helper: the flag that the app is ready.
package state;

public final class AppReadyState {
  private static final AppReadyState INSTANCE = new AppReadyState();
  private volatile boolean value;

  public static AppReadyState getInstance() {
    return INSTANCE;
  }

  public void setValue(boolean ready) {
    value = ready;
  }

  public boolean getValue() {
    return value;
  }
}
