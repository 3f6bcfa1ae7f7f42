// Stand-in for androidx.activity's OnBackPressedDispatcher (an AAR-only library): a back press
// goes to the last added enabled callback, or to the activity's default back handling when none is.
package androidx.activity;

import android.app.Activity;
import java.util.ArrayList;
import java.util.List;

public final class OnBackPressedDispatcher {
  private final List<OnBackPressedCallback> callbacks = new ArrayList<>();
  private final Runnable fallback;

  public OnBackPressedDispatcher(Runnable fallback) {
    this.fallback = fallback;
  }

  public void addCallback(Activity owner, OnBackPressedCallback callback) {
    callbacks.add(callback);
  }

  public void onBackPressed() {
    for (int i = callbacks.size() - 1; i >= 0; i--) {
      if (callbacks.get(i).isEnabled()) {
        callbacks.get(i).handleOnBackPressed();
        return;
      }
    }
    fallback.run();
  }
}
