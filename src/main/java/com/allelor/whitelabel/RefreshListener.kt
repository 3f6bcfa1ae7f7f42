package com.allelor.whitelabel

import com.facebook.react.bridge.Promise
import com.salesforce.marketingcloud.messages.inbox.InboxMessageManager

class RefreshListener : InboxMessageManager.InboxRefreshListener {
  private val promise: Promise

  constructor(promise: Promise) {
    this.promise = promise
  }

  /**
   * Called when the inbox refresh completes; resolves the promise with its result.
   */
  override fun onRefreshComplete(isSuccess: Boolean) {
    // A failed refresh resolves with false rather than rejecting, so callers must check the value.
    promise.resolve(isSuccess)
  }
}
