// Stand-in for React Native's DefaultReactActivityDelegate: the delegate with the Fabric flag.
package com.facebook.react.defaults

import android.app.Activity
import com.facebook.react.u_2

open class b_2(activity: Activity, mainComponentName: String, fabricEnabled: Boolean) :
  u_2(activity, mainComponentName)
