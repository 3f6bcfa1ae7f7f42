/*
 * Checks InBoxModule's inbox promises against a shared list of server messages: refresh, fetch,
 * unread count, read, open, delete and mark-all. Messages are added to the server and pulled in
 * with refreshInbox, and each answer is read after its promise settles.
 */
package com.allelor.whitelabel

import com.facebook.react.bridge.ReadableArray
import com.salesforce.marketingcloud.messages.inbox.InboxMessage
import com.salesforce.marketingcloud.messages.inbox.InboxMessageManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class InBoxModuleTest {
  /**
   * The three dates are 0 ms, 1,000 ms and 86,400,000 ms. The module writes them as ISO UTC
   * strings: 00:00:00.000Z, 00:00:01.000Z, and midnight of the next day.
   */
  private fun message(id: String, title: String?) =
    InboxMessage(id, title, "subject $id", null, "https://shop/$id", Date(0), Date(1000), Date(86_400_000), mapOf("coupon" to id))

  /**
   * The server list is shared, so it is emptied after each test.
   */
  @After
  fun emptyServer() = InboxMessageManager.server.clear()

  @Suppress("UNCHECKED_CAST")
  private fun fetch(module: InBoxModule) =
    (Answer().also { module.fetchInboxMessages(it) }.await().value as ReadableArray).toArrayList() as List<Map<String, Any?>>

  @Test
  fun inboxCallsSettleFromTheInbox() {
    val module: InBoxModule = launch().module("InBoxModule")
    InboxMessageManager.server += listOf(message("a", "Welcome"), message("b", null))
    assertEquals(true, Answer().also { module.refreshInbox(it) }.await().value)

    val first = fetch(module)[0]
    // A null alert arrives as an empty string, and new messages are neither read nor deleted.
    assertEquals(listOf("a", "Welcome", "subject a", "", "https://shop/a", false, false), listOf("id", "title", "subject", "alert", "url", "read", "deleted").map { first[it] })
    assertEquals(listOf("1970-01-01T00:00:00.000Z", "1970-01-01T00:00:01.000Z", "1970-01-02T00:00:00.000Z"), listOf("startDateUtc", "sendDateUtc", "endDateUtc").map { first[it] })
    assertEquals(mapOf("coupon" to "a"), first["custom"])
    assertEquals("", fetch(module)[1]["title"])

    assertEquals(2, Answer().also { module.getUnreadCount(it) }.await().value)
    // markMessageRead settles once, with no value.
    assertEquals(listOf(1, null), Answer().also { module.markMessageRead("a", it) }.await().let { listOf(it.settled, it.value) })
    assertEquals(true, Answer().also { module.trackMessageOpened("a", it) }.await().value)
    assertEquals(1, Answer().also { module.getUnreadCount(it) }.await().value)
    assertEquals(true, Answer().also { module.deleteMessage("b", it) }.await().value)
    assertEquals(listOf("a"), fetch(module).map { it["id"] })

    InboxMessageManager.server += message("c", "New")
    assertEquals(true, Answer().also { module.refreshInbox(it) }.await().value)
    // Unread is 1 here: a was read, b was deleted and c is new.
    assertEquals(1, Answer().also { module.getUnreadCount(it) }.await().value)
    assertEquals(true, Answer().also { module.markAllMessagesAsRead(it) }.await().value)
    assertEquals(0, Answer().also { module.getUnreadCount(it) }.await().value)
  }
}
