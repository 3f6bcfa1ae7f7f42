// Stand-in for androidx.activity's OnBackPressedDispatcher (an AAR-only library). Before Android 13
// the activity's own onBackPressed reaches the app's handler, so this only keeps the callbacks.
package androidx.activity;

import android.app.Activity;
import java.util.ArrayList;
import java.util.List;

public final class OnBackPressedDispatcher {
  private final List<OnBackPressedCallback> callbacks = new ArrayList<>();

  public void addCallback(Activity owner, OnBackPressedCallback callback) {
    callbacks.add(callback);
  }
}
