// Stand-in for androidx.activity's OnBackPressedCallback (an AAR-only library): a back handler
// that the dispatcher calls while it is enabled.
package androidx.activity;

public abstract class OnBackPressedCallback {
  private boolean enabled;

  public OnBackPressedCallback(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public abstract void handleOnBackPressed();
}
