/*
 * Checks that FirebaseInAppMessagingModule acts as the in-app message display while its activity
 * lives. Each displayed message becomes one JavaScript event whose map depends on the message
 * type. triggerEvent fires a campaign, and markMessageAsRead reports a click through the last
 * message's callbacks. Pause and resume re-register the module's display, while destroy removes
 * it.
 */
package com.allelor.whitelabel

import com.facebook.react.bridge.ReadableMap
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks.InAppMessagingDismissType
import com.google.firebase.inappmessaging.model.Action
import com.google.firebase.inappmessaging.model.BannerMessage
import com.google.firebase.inappmessaging.model.Button
import com.google.firebase.inappmessaging.model.CardMessage
import com.google.firebase.inappmessaging.model.ImageData
import com.google.firebase.inappmessaging.model.ImageOnlyMessage
import com.google.firebase.inappmessaging.model.InAppMessage
import com.google.firebase.inappmessaging.model.MessageType
import com.google.firebase.inappmessaging.model.ModalMessage
import com.google.firebase.inappmessaging.model.Text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FirebaseInAppMessagingModuleTest {
  private val firebase = FirebaseInAppMessaging.getInstance()
  private val title = Text("Sale", "#000000")
  private val button = Action("app://sale", Button(Text("Open", "#ffffff"), "#ff0000"))

  /**
   * Every event uses the same name, with the payload map as its second argument. payloads checks
   * the name and keeps the maps in order.
   */
  private fun payloads(events: List<Pair<String, List<Any?>>>) = events.map {
    assertEquals("onFirebaseInAppMessageReceived", it.second[0])
    (it.second[1] as ReadableMap).toHashMap()
  }

  @Test
  fun eachMessageTypeReachesJavaScriptWithItsPayload() {
    val controller = launch()
    val events = controller.events()
    firebase.display(ModalMessage(title, Text("20% off", "#111111"), ImageData("https://img/m.png"), button, "#eeeeee", mapOf("id" to "m1")))
    firebase.display(ImageOnlyMessage(ImageData("https://img/i.png"), Action("app://image")))
    firebase.display(CardMessage(title, null, ImageData("p.png"), null, button, null, "#dddddd"))
    firebase.display(BannerMessage(title, null, null, Action("app://banner"), "#cccccc"))
    firebase.display(InAppMessage(MessageType.UNSUPPORTED, null))

    // Five displays give five events, unpacked in display order; the unsupported message is still
    // emitted.
    val (modal, image, card, banner, unsupported) = payloads(events)
    assertEquals("MODAL", modal["type"])
    assertEquals("20% off", modal["body"])
    // The button map joins the button's text and colours with the action URL.
    assertEquals(mapOf("text" to "Open", "backgroundColor" to "#ff0000", "textColor" to "#ffffff", "actionUrl" to "app://sale"), modal["button"])
    assertEquals(mapOf("id" to "m1"), modal["extraData"])
    assertEquals("app://image", image["actionUrl"])
    assertEquals("p.png", card["portraitImage"])
    // A card with no secondary action still gets the map, with its fields null rather than absent.
    assertEquals(mapOf("text" to null, "textColor" to null, "actionUrl" to null), card["secondaryButton"])
    assertEquals("#cccccc", banner["backgroundColor"])
    // An unsupported type gives only the origin and an empty extraData, with no type key.
    assertEquals(mapOf("origin" to "firebase", "extraData" to emptyMap<String, Any>()), unsupported)
  }

  @Test
  fun triggeredCampaignIsMarkedReadOnce() {
    val controller = launch()
    val events = controller.events()
    val module: FirebaseInAppMessagingModule = controller.module("FirebaseInAppMessagingModule")
    firebase.addCampaign("open_offers", BannerMessage(title, null, null, null, "#cccccc"))
    // Another display took over; resuming the activity registers the module's again.
    firebase.setMessageDisplayComponent { _, _ -> }
    controller.pause().resume()
    module.triggerEvent("open_offers")
    // The trigger reaches the campaign added above and its message is displayed once, giving one
    // event.
    assertEquals(1, events.size)

    val callbacks = firebase.display(BannerMessage(title, null, null, null, "#cccccc"))!!
    module.markMessageAsRead()
    module.markMessageAsRead()
    // Two calls give one CLICK dismissal, so the callbacks are used once and then dropped.
    assertEquals(listOf(InAppMessagingDismissType.CLICK), callbacks.dismissals)

    controller.pause().stop().destroy()
    // After destroy no display is registered, so display returns null.
    assertNull(firebase.display(BannerMessage(title, null, null, null, "#cccccc")))
  }
}
