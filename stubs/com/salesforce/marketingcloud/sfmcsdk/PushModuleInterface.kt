// Stand-in for the Marketing Cloud SDK's MobilePush module.
package com.salesforce.marketingcloud.sfmcsdk

import com.salesforce.marketingcloud.messages.inbox.InboxMessageManager
import com.salesforce.marketingcloud.messages.push.PushMessageManager

class PushModuleInterface {
  val pushMessageManager = PushMessageManager()
  val inboxMessageManager = InboxMessageManager()
}
