// Stand-in for React Native's DefaultReactHost: the ReactHost made over a ReactNativeHost.
package com.facebook.react.defaults

import android.content.Context
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactHost

object DefaultReactHost {
  @JvmStatic
  fun getDefaultReactHost(context: Context, reactNativeHost: ReactNativeHost): ReactHost =
    ReactHost { reactNativeHost.reactInstanceManager.currentReactContext }
}
