// Stand-in for React Native's DefaultReactActivityDelegate: the delegate with the Fabric flag.
package com.facebook.react.defaults

import android.app.Activity
import com.facebook.react.ReactActivityDelegate

open class DefaultReactActivityDelegate(activity: Activity, mainComponentName: String, fabricEnabled: Boolean) :
  ReactActivityDelegate(activity, mainComponentName)
