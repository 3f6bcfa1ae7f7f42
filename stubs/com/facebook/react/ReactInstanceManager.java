// Stand-in for React Native's ReactInstanceManager: builds the ReactApplicationContext, creates
// every package's native modules and view managers and keeps them by name, and feeds the host
// activity's events to the context. It runs no JavaScript.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactInstanceManager {
  private final ReactApplicationContext reactContext;
  private final Map<String, NativeModule> nativeModules = new LinkedHashMap<>();
  private final Map<String, ViewManager> viewManagers = new LinkedHashMap<>();

  ReactInstanceManager(Context context, List<ReactPackage> packages) {
    reactContext = new ReactApplicationContext(context);
    for (ReactPackage reactPackage : packages) {
      for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
        nativeModules.put(module.getName(), module);
      }
      for (ViewManager manager : reactPackage.createViewManagers(reactContext)) {
        viewManagers.put(manager.getName(), manager);
      }
    }
  }

  public ReactApplicationContext getCurrentReactContext() {
    return reactContext;
  }

  public Map<String, NativeModule> getNativeModules() {
    return nativeModules;
  }

  public Map<String, ViewManager> getViewManagers() {
    return viewManagers;
  }

  public void onHostResume(Activity activity) {
    reactContext.onHostResume(activity);
  }

  public void onHostPause() {
    reactContext.onHostPause();
  }

  public void onHostDestroy() {
    reactContext.onHostDestroy();
  }

  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    reactContext.onActivityResult(activity, requestCode, resultCode, data);
  }

  public void onNewIntent(Activity activity, Intent intent) {
    reactContext.onNewIntent(activity, intent);
  }
}
