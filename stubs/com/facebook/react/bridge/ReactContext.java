// Stand-in for React Native's ReactContext: the context modules live in, with the host activity,
// its lifecycle and activity-event listeners, and the JavaScript modules' calls handed to the
// JavaScript side (set with setJavaScriptSide; no JavaScript runs here).
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.concurrent.CopyOnWriteArraySet;

public class ReactContext extends ContextWrapper {
  /** The JavaScript end of the bridge: receives every call made on a JavaScript module. */
  public interface JavaScriptSide {
    void call(String module, String method, Object[] args);
  }

  private final CopyOnWriteArraySet<LifecycleEventListener> lifecycleEventListeners =
      new CopyOnWriteArraySet<>();
  private final CopyOnWriteArraySet<ActivityEventListener> activityEventListeners =
      new CopyOnWriteArraySet<>();
  private WeakReference<Activity> currentActivity;
  private JavaScriptSide javaScriptSide;

  public ReactContext(Context base) {
    super(base);
  }

  public void setJavaScriptSide(JavaScriptSide side) {
    javaScriptSide = side;
  }

  @SuppressWarnings("unchecked")
  public <T extends JavaScriptModule> T getJSModule(Class<T> moduleInterface) {
    return (T)
        Proxy.newProxyInstance(
            moduleInterface.getClassLoader(),
            new Class<?>[] {moduleInterface},
            (proxy, method, args) -> {
              if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
              if (javaScriptSide != null) {
                javaScriptSide.call(moduleInterface.getSimpleName(), method.getName(), args);
              }
              return null;
            });
  }

  public Activity getCurrentActivity() {
    return currentActivity == null ? null : currentActivity.get();
  }

  public void addLifecycleEventListener(LifecycleEventListener listener) {
    lifecycleEventListeners.add(listener);
  }

  public void addActivityEventListener(ActivityEventListener listener) {
    activityEventListeners.add(listener);
  }

  public void onHostResume(Activity activity) {
    currentActivity = new WeakReference<>(activity);
    for (LifecycleEventListener listener : lifecycleEventListeners) listener.onHostResume();
  }

  public void onHostPause() {
    for (LifecycleEventListener listener : lifecycleEventListeners) listener.onHostPause();
  }

  public void onHostDestroy() {
    for (LifecycleEventListener listener : lifecycleEventListeners) listener.onHostDestroy();
    currentActivity = null;
  }

  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    for (ActivityEventListener listener : activityEventListeners) {
      listener.onActivityResult(activity, requestCode, resultCode, data);
    }
  }

  public void onNewIntent(Activity activity, Intent intent) {
    currentActivity = new WeakReference<>(activity);
    for (ActivityEventListener listener : activityEventListeners) listener.onNewIntent(intent);
  }
}
