// Stand-in for the Marketing Cloud SDK's InboxMessageManager: this device's copy of the contact's
// inbox. The inbox on the server is `server` (put messages there to send them); the SDK takes them
// when it starts and on every refresh.
package com.salesforce.marketingcloud.messages.inbox

import android.os.Handler
import android.os.Looper

class InboxMessageManager {
  private val inbox = LinkedHashMap<String, InboxMessage>()

  init {
    sync()
  }

  val messages: List<InboxMessage>
    @Synchronized get() = inbox.values.filter { !it.isDeleted }

  val unreadMessageCount: Int
    get() = messages.count { !it.isRead }

  @Synchronized
  fun setMessageRead(id: String) {
    inbox[id]?.isRead = true
  }

  @Synchronized
  fun deleteMessage(id: String) {
    inbox[id]?.isDeleted = true
  }

  @Synchronized
  fun markAllMessagesRead() {
    inbox.values.forEach { it.isRead = true }
  }

  /** Takes the server's new messages, then tells the listener on the main thread. */
  fun refreshInbox(listener: InboxRefreshListener) {
    Handler(Looper.getMainLooper()).post {
      sync()
      listener.onRefreshComplete(true)
    }
  }

  @Synchronized
  private fun sync() {
    synchronized(server) { server.forEach { inbox.putIfAbsent(it.id(), it.copy()) } }
  }

  interface InboxRefreshListener {
    fun onRefreshComplete(isSuccess: Boolean)
  }

  companion object {
    /** The contact's inbox on the Marketing Cloud server. */
    @JvmField
    val server: MutableList<InboxMessage> = mutableListOf()
  }
}
