// Stand-in for React Native's ReactApplication: the application that holds the React host.
package com.facebook.react

interface w_2 {
  val reactNativeHost: L_2
  val reactHost: y_2?
    get() = null
}
