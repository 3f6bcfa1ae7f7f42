// Stand-in for React Native's WritableNativeArray: an array kept in Java (no native side here).
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class WritableNativeArray implements WritableArray {
  private final List<ReadableMap> values = new ArrayList<>();

  @Override
  public void pushMap(ReadableMap value) {
    values.add(value);
  }

  @Override
  public ArrayList<Object> toArrayList() {
    ArrayList<Object> list = new ArrayList<>();
    for (ReadableMap value : values) list.add(value == null ? null : value.toHashMap());
    return list;
  }
}
