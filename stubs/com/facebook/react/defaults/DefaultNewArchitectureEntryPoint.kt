// Stand-in for React Native's DefaultNewArchitectureEntryPoint: whether Fabric is on. The app runs
// the old architecture and never loads the new one, so it is off.
package com.facebook.react.defaults

object DefaultNewArchitectureEntryPoint {
  @JvmStatic
  val fabricEnabled: Boolean = false
}
