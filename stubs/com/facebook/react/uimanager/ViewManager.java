// Stand-in for React Native's ViewManager: makes a native view for JavaScript and sets its props
// through the @ReactProp setters.
package com.facebook.react.uimanager;

import android.view.View;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;
import java.lang.reflect.Method;
import java.util.Map;

public abstract class ViewManager<T extends View> {
  public abstract String getName();

  protected abstract T createViewInstance(ThemedReactContext reactContext);

  public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
    return null;
  }

  public T createView(int reactTag, ThemedReactContext reactContext) {
    T view = createViewInstance(reactContext);
    view.setId(reactTag);
    return view;
  }

  /** Calls the @ReactProp setter of each prop given, with the prop's value. */
  public void updateProperties(T view, ReadableMap props) throws ReflectiveOperationException {
    Map<String, Object> values = props.toHashMap();
    for (Method method : getClass().getMethods()) {
      ReactProp prop = method.getAnnotation(ReactProp.class);
      if (prop == null || !values.containsKey(prop.name())) continue;
      boolean isMap = method.getParameterTypes()[1] == ReadableMap.class;
      method.invoke(this, view, isMap ? props.getMap(prop.name()) : values.get(prop.name()));
    }
  }
}
