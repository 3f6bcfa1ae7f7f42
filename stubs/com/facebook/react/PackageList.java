// Stand-in for React Native's generated PackageList: the autolinked libraries' packages. Their
// libraries are outside code that is not rebuilt here, so the list holds none.
package com.facebook.react;

import java.util.ArrayList;

public class PackageList {
  public PackageList(ReactNativeHost reactNativeHost) {}

  public ArrayList<ReactPackage> getPackages() {
    return new ArrayList<>();
  }
}
