package com.allelor.whitelabel.widget

import com.reactnativeandroidwidget.h_2

/**
 * Adds no members, so every behavior comes unchanged from the superclass.
 */
class MyLoyalty : h_2()
