// Stand-in for React Native's DefaultReactHost: the ReactHost made over a ReactNativeHost.
package com.facebook.react.defaults

import android.content.Context
import com.facebook.react.L_2
import com.facebook.react.y_2

object d_2 {
  @JvmStatic
  fun b(context: Context, reactNativeHost: L_2): y_2 =
    y_2 { reactNativeHost.reactInstanceManager.currentReactContext }
}
