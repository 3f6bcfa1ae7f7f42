// Stand-in for the Salesforce Marketing Cloud SDK's entry point: configure sets the SDK up anew;
// once configured it hands the SDK, and through mp its push module, to every request, queued ones
// included.
package com.salesforce.marketingcloud.sfmcsdk

import android.content.Context

class SFMCSdk private constructor(private val pushModule: PushModuleInterface) {
  /** Hands the MobilePush module to the listener. */
  fun mp(ready: (PushModuleInterface) -> Unit) = ready(pushModule)

  companion object {
    private var instance: SFMCSdk? = null
    private val waiting = mutableListOf<(SFMCSdk) -> Unit>()

    @JvmStatic
    @Synchronized
    fun configure(context: Context) {
      val sdk = SFMCSdk(PushModuleInterface())
      instance = sdk
      waiting.forEach { it(sdk) }
      waiting.clear()
    }

    @JvmStatic
    @Synchronized
    fun requestSdk(ready: (SFMCSdk) -> Unit) {
      val sdk = instance
      if (sdk != null) ready(sdk) else waiting.add(ready)
    }
  }
}
