// Stand-in for React Native's generated PackageList: the autolinked libraries' packages. Their
// libraries are outside code that is not rebuilt here, so the list holds none.
package com.facebook.react;

import java.util.ArrayList;

public class j_2 {
  public j_2(L_2 reactNativeHost) {}

  public ArrayList<ReactPackage> c() {
    return new ArrayList<>();
  }
}
