// Stand-in for React Native's ReactActivityDelegate: ties the activity to the application's React
// host and passes the activity's lifecycle, results and intents on to it.
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;

public class ReactActivityDelegate {
  private final Activity activity;
  private final String mainComponentName;
  private ReactInstanceManager reactInstanceManager;

  public ReactActivityDelegate(Activity activity, String mainComponentName) {
    this.activity = activity;
    this.mainComponentName = mainComponentName;
  }

  public String getMainComponentName() {
    return mainComponentName;
  }

  public ReactInstanceManager getReactInstanceManager() {
    return reactInstanceManager;
  }

  protected void onCreate() {
    reactInstanceManager =
        ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
  }

  protected void onResume() {
    reactInstanceManager.onHostResume(activity);
  }

  protected void onPause() {
    reactInstanceManager.onHostPause();
  }

  protected void onDestroy() {
    reactInstanceManager.onHostDestroy();
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    reactInstanceManager.onActivityResult(activity, requestCode, resultCode, data);
  }

  public void onNewIntent(Intent intent) {
    reactInstanceManager.onNewIntent(activity, intent);
  }
}
