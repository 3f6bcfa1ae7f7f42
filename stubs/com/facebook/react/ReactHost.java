// Stand-in for React Native's ReactHost (new architecture): gives the current ReactContext.
package com.facebook.react;

import com.facebook.react.bridge.ReactContext;

public interface ReactHost {
  ReactContext getCurrentReactContext();
}
