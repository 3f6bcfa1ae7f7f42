// Stand-in for Adobe Experience Platform's MobileCore under its obfuscated name: it keeps the
// registered extensions, app id, privacy status and lifecycle state it is given; the application
// and log level are taken and not kept. Nothing is sent anywhere.
package com.adobe.marketing.mobile

import android.app.Application

object b0_2 {
  val extensions = linkedSetOf<Class<*>>()
  var appId: String? = null
    private set
  var privacyStatus: d0_2? = null
    private set
  var lifecycleRunning = false
    private set

  /** setApplication */
  @JvmStatic
  fun s(application: Application) {
  }

  /** setLogLevel */
  @JvmStatic
  fun u(mode: a0_2) {
  }

  /** registerExtensions: each extension is registered once; the callback runs when they are. */
  @JvmStatic
  fun p(extensions: List<Class<*>>, callback: (Any?) -> Unit) {
    this.extensions.addAll(extensions)
    callback(null)
  }

  /** configureWithAppID */
  @JvmStatic
  fun d(appId: String) {
    this.appId = appId
  }

  /** setPrivacyStatus */
  @JvmStatic
  fun v(status: d0_2) {
    privacyStatus = status
  }

  /** lifecyclePause */
  @JvmStatic
  fun m() {
    lifecycleRunning = false
  }

  /** lifecycleStart */
  @JvmStatic
  fun n(additionalContextData: Map<String, String>?) {
    lifecycleRunning = true
  }
}
