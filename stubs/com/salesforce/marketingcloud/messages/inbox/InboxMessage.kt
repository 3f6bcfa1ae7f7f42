// Stand-in for the Marketing Cloud SDK's InboxMessage: a message of the contact's inbox, with its
// read and deleted state on this device.
package com.salesforce.marketingcloud.messages.inbox

import java.util.Date

class InboxMessage(
  private val id: String,
  private val title: String?,
  private val subject: String?,
  private val alert: String?,
  private val url: String?,
  private val startDateUtc: Date,
  private val sendDateUtc: Date,
  private val endDateUtc: Date,
  private val customKeys: Map<String, String> = emptyMap(),
) {
  internal var isRead = false
  internal var isDeleted = false

  fun id() = id
  fun title() = title
  fun subject() = subject
  fun alert() = alert
  fun url() = url
  fun read() = isRead
  fun deleted() = isDeleted
  fun startDateUtc() = startDateUtc
  fun sendDateUtc() = sendDateUtc
  fun endDateUtc() = endDateUtc
  fun customKeys() = customKeys

  internal fun copy() = InboxMessage(id, title, subject, alert, url, startDateUtc, sendDateUtc, endDateUtc, customKeys)
}
