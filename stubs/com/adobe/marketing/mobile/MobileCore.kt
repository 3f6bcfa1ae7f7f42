// Stand-in for Adobe Experience Platform's MobileCore: it keeps the
// registered extensions, app id, privacy status and lifecycle state it is given; the application
// and log level are taken and not kept. Nothing is sent anywhere.
package com.adobe.marketing.mobile

import android.app.Application

object MobileCore {
  val extensions = linkedSetOf<Class<*>>()
  var appId: String? = null
    private set
  var privacyStatus: MobilePrivacyStatus? = null
    private set
  var lifecycleRunning = false
    private set

  @JvmStatic
  fun setApplication(application: Application) {
  }

  @JvmStatic
  fun setLogLevel(mode: LoggingMode) {
  }

  /** Each extension is registered once; the callback runs when they are. */
  @JvmStatic
  fun registerExtensions(extensions: List<Class<*>>, callback: (Any?) -> Unit) {
    this.extensions.addAll(extensions)
    callback(null)
  }

  @JvmStatic
  fun configureWithAppID(appId: String) {
    this.appId = appId
  }

  @JvmStatic
  fun setPrivacyStatus(status: MobilePrivacyStatus) {
    privacyStatus = status
  }

  @JvmStatic
  fun lifecyclePause() {
    lifecycleRunning = false
  }

  @JvmStatic
  fun lifecycleStart(additionalContextData: Map<String, String>?) {
    lifecycleRunning = true
  }
}
