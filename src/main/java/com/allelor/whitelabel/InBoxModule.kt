/*
 * Exposes the Marketing Cloud inbox to JavaScript as a React Native native module. Every bridge
 * method follows the same path: it asks SFMCSdk.requestSdk for the SDK, then sdk.mp for the push
 * module, then calls its inboxMessageManager inside a try block, resolving the JavaScript promise
 * with a result or rejecting it with the caught exception. fetchInboxMessages turns each
 * InboxMessage into a bridge map through castMessageObject, which formats the three dates with
 * formatDate. refreshInbox hands its promise to a RefreshListener, so that promise settles when
 * the SDK reports completion instead of when the call returns.
 */
package com.allelor.whitelabel

import android.annotation.SuppressLint
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import com.salesforce.marketingcloud.messages.inbox.InboxMessage
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class InBoxModule(private val reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {
  /**
   * JavaScript finds this module in NativeModules under this exact string.
   */
  override fun getName(): String = "InBoxModule"

  @ReactMethod
  fun fetchInboxMessages(promise: Promise) {
    // The promise is settled only from inside these nested callbacks, so the JavaScript call waits
    // until the SDK hands over the push module.
    SFMCSdk.requestSdk { sdk ->
      sdk.mp { pushModule ->
        try {
          val messages = pushModule.inboxMessageManager.messages
          val array = WritableNativeArray()
          // An empty inbox skips this loop and resolves an empty array.
          messages.forEach { message ->
            val map = this.castMessageObject(message)
            array.pushMap(map)
          }

          // Runs only after every message converts; an exception on any single message rejects the
          // whole call, so no partial array is returned.
          promise.resolve(array)
        } catch (e: Exception) {
          promise.reject(e)
        }
      }
    }
  }

  /**
   * Resolves with the number of unread inbox messages.
   */
  @ReactMethod
  fun getUnreadCount(promise: Promise) {
    SFMCSdk.requestSdk { sdk ->
      sdk.mp { pushModule ->
        try {
          promise.resolve(pushModule.inboxMessageManager.unreadMessageCount)
        } catch (e: Exception) {
          promise.reject(e)
        }
      }
    }
  }

  // Send the `Read` state to the SDK to know that a message has been opened
  @ReactMethod
  fun markMessageRead(messageId: String, promise: Promise) {
    SFMCSdk.requestSdk { sdk ->
      sdk.mp { pushModule ->
        try {
          pushModule.inboxMessageManager.setMessageRead(messageId)
          // Resolves null, while trackMessageOpened makes the same SDK call and resolves true.
          promise.resolve(null)
        } catch (e: Exception) {
          promise.reject(e)
        }
      }
    }
  }

  /**
   * Delete a message from the SDK inbox
   *
   * @param messageId Message ID to delete
   * @param promise Resolved with true once the message is deleted, rejected on failure
   */
  @ReactMethod
  fun deleteMessage(messageId: String, promise: Promise) {
    SFMCSdk.requestSdk { sdk ->
      sdk.mp { pushModule ->
        try {
          pushModule.inboxMessageManager.deleteMessage(messageId)
          // True means only that deleteMessage returned without throwing; no result from the SDK
          // is inspected.
          promise.resolve(true)
        } catch (e: Exception) {
          promise.reject(e)
        }
      }
    }
  }

  /**
   * Same SDK call as markMessageRead. The only difference is that this resolves with true instead
   * of null.
   */
  @ReactMethod
  fun trackMessageOpened(messageId: String, promise: Promise) {
    SFMCSdk.requestSdk { sdk ->
      sdk.mp { pushModule ->
        try {
          pushModule.inboxMessageManager.setMessageRead(messageId)
          promise.resolve(true)
        } catch (e: Exception) {
          promise.reject(e)
        }
      }
    }
  }

  @ReactMethod
  fun refreshInbox(promise: Promise) {
    SFMCSdk.requestSdk { sdk ->
      sdk.mp { pushModule ->
        try {
          // Nothing resolves here: RefreshListener resolves with the SDK's success flag, so a
          // failed refresh resolves false, and a rejection happens only if this call throws.
          pushModule.inboxMessageManager.refreshInbox(RefreshListener(promise))
        } catch (e: Exception) {
          promise.reject(e)
        }
      }
    }
  }

  @ReactMethod
  fun markAllMessagesAsRead(promise: Promise) {
    SFMCSdk.requestSdk { sdk ->
      sdk.mp { pushModule ->
        try {
          pushModule.inboxMessageManager.markAllMessagesRead()
          promise.resolve(true)
        } catch (e: Exception) {
          promise.reject(e)
        }
      }
    }
  }

  /**
   * Null title, subject and alert become empty strings so JavaScript always gets a string for
   * them; id and url are passed through unchanged, and the custom keys are copied into a nested
   * map.
   */
  private fun castMessageObject(message: InboxMessage): WritableNativeMap {
    val map = WritableNativeMap()
    map.putString("id", message.id())
    map.putString("title", message.title() ?: "")
    map.putString("subject", message.subject() ?: "")
    map.putString("alert", message.alert() ?: "")
    map.putString("url", message.url())
    map.putBoolean("read", message.read())
    map.putBoolean("deleted", message.deleted())
    map.putString("startDateUtc", formatDate(message.startDateUtc()))
    map.putString("sendDateUtc", formatDate(message.sendDateUtc()))
    map.putString("endDateUtc", formatDate(message.endDateUtc()))
    map.putMap("custom", Arguments.makeNativeMap(message.customKeys()))

    return map
  }

  /**
   * Formats a date as an ISO-8601 timestamp in UTC
   */
  @SuppressLint("SimpleDateFormat")
  private fun formatDate(date: Date): String {
    // The 'Z' is a literal character, so the output is correct only because the next line sets the
    // zone to UTC; Locale.US keeps the digits ASCII.
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
    simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
    return simpleDateFormat.format(date)
  }
}
