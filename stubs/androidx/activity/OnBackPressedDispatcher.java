// Stand-in for androidx.activity's OnBackPressedDispatcher (an AAR-only library). Before Android 13
// the activity's own onBackPressed reaches the app's handler, so this takes the callbacks and keeps
// none.
package androidx.activity;

import android.app.Activity;

public final class OnBackPressedDispatcher {
  public void addCallback(Activity owner, OnBackPressedCallback callback) {
  }
}
