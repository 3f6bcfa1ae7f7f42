// Stand-in for React Native's Arguments: makes the maps and arrays handed to JavaScript.
package com.facebook.react.bridge;

import java.util.Map;

public class Arguments {
  public static WritableMap createMap() {
    return new WritableNativeMap();
  }

  public static WritableArray createArray() {
    return new WritableNativeArray();
  }

  public static WritableNativeMap makeNativeMap(Map<String, Object> objects) {
    WritableNativeMap map = new WritableNativeMap();
    if (objects == null) return map;
    for (Map.Entry<String, Object> entry : objects.entrySet()) {
      map.putString(entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString());
    }
    return map;
  }
}
