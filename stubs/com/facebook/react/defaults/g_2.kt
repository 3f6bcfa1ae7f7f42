// Stand-in for React Native's DefaultReactNativeHost: a ReactNativeHost with the architecture and
// engine flags the application sets.
package com.facebook.react.defaults

import android.app.Application
import com.facebook.react.L_2

abstract class g_2 protected constructor(application: Application) : L_2(application) {
  protected open val isNewArchEnabled: Boolean = false
  protected open val isHermesEnabled: Boolean = true
}
