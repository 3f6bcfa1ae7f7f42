/*
 * Declares a widget provider that adds no members and inherits all behaviour from
 * RNWidgetProvider.
 */
package com.allelor.whitelabel.widget

import com.reactnativeandroidwidget.RNWidgetProvider

class MyLoyalty : RNWidgetProvider()
