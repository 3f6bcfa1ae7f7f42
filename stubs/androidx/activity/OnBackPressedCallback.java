// Stand-in for androidx.activity's OnBackPressedCallback (an AAR-only library): a back handler.
package androidx.activity;

public abstract class OnBackPressedCallback {
  public OnBackPressedCallback(boolean enabled) {}

  public abstract void handleOnBackPressed();
}
