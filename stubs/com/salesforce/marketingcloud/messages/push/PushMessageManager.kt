// Stand-in for the Marketing Cloud SDK's PushMessageManager: whether this device takes pushes.
package com.salesforce.marketingcloud.messages.push

class PushMessageManager {
  var isPushEnabled = false
    private set

  fun enablePush() {
    isPushEnabled = true
  }
}
