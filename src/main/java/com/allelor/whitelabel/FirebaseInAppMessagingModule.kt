/*
 * Bridges Firebase In-App Messaging to React Native JavaScript. A custom display component turns
 * each message into a map and emits it as "onFirebaseInAppMessageReceived", so JS renders it
 * rather than Firebase's own display. The callbacks for that message are held in
 * impressionDetected until JS calls markMessageAsRead, which reports a click dismissal and clears
 * them. setupListener runs at construction and again on every host resume, and triggerEvent
 * forwards JS event names to Firebase so that campaigns tied to them can fire.
 */
package com.allelor.whitelabel

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplay
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks
import com.google.firebase.inappmessaging.model.BannerMessage
import com.google.firebase.inappmessaging.model.CardMessage
import com.google.firebase.inappmessaging.model.ImageOnlyMessage
import com.google.firebase.inappmessaging.model.InAppMessage
import com.google.firebase.inappmessaging.model.MessageType
import com.google.firebase.inappmessaging.model.ModalMessage

class FirebaseInAppMessagingModule(
  private val reactContext: ReactApplicationContext
) : ReactContextBaseJavaModule(reactContext), LifecycleEventListener {

  /**
   * Callbacks of the most recently emitted message. Each new message overwrites them, so only the
   * latest message can be dismissed. The field is null before any message and after a dismissal.
   */
  private var impressionDetected: FirebaseInAppMessagingDisplayCallbacks? = null

  /**
   * The display component is installed right away, and the lifecycle registration lets
   * onHostResume install it again later.
   */
  init {
    setupListener()
    reactContext.addLifecycleEventListener(this)
  }

  /**
   * Every payload has origin "firebase" and an extraData map, and the other keys depend on the
   * message type. Optional parts read through ?. are stored as null values rather than left out,
   * so JS sees a fixed set of keys for each type.
   */
  private fun parseMessage(inAppMessage: InAppMessage): WritableMap {
    val payload = Arguments.createMap()
    payload.putString("origin", "firebase")

    // Each branch casts to the subclass that matches messageType. An UNSUPPORTED message gets no
    // "type" key and carries only origin and extraData.
    when (inAppMessage.messageType) {
      MessageType.MODAL -> {
        val modalMessage = (inAppMessage as ModalMessage)
        payload.putString("type", "MODAL")

        payload.putString("backgroundColor", modalMessage.backgroundHexColor)
        payload.putString("textColor", modalMessage.title.hexColor)
        payload.putString("title", modalMessage.title.text)
        payload.putString("body", modalMessage.body?.text)
        payload.putString("image", modalMessage.imageData?.imageUrl)

        // The button map is always attached, even with no action, in which case all four fields
        // are null.
        val button = Arguments.createMap()
        val modalMessageAction = modalMessage.action
        button.putString("text", modalMessageAction?.button?.text?.text)
        button.putString("backgroundColor", modalMessageAction?.button?.buttonHexColor)
        button.putString("textColor", modalMessageAction?.button?.text?.hexColor)
        button.putString("actionUrl", modalMessageAction?.actionUrl)
        payload.putMap("button", button)
      }

      MessageType.IMAGE_ONLY -> {
        val imageMessage = (inAppMessage as ImageOnlyMessage)
        payload.putString("type", "IMAGE_ONLY")

        // imageData is read without a null check here, unlike the optional images of the other
        // types.
        payload.putString("image", imageMessage.imageData.imageUrl)
        payload.putString("actionUrl", imageMessage.action?.actionUrl)
      }

      MessageType.CARD -> {
        val cardMessage = (inAppMessage as CardMessage)
        payload.putString("type", "CARD")

        payload.putString("backgroundColor", cardMessage.backgroundHexColor)
        payload.putString("textColor", cardMessage.title.hexColor)
        payload.putString("title", cardMessage.title.text)
        payload.putString("body", cardMessage.body?.text)
        payload.putString("portraitImage", cardMessage.portraitImageData?.imageUrl)
        payload.putString("landscapeImage", cardMessage.landscapeImageData?.imageUrl)

        // primaryAction is read without ?. but secondaryAction with it. secondaryButton is always
        // present and holds only nulls when the card has no second action.
        val primaryButton = Arguments.createMap()
        primaryButton.putString("text", cardMessage.primaryAction.button?.text?.text)
        primaryButton.putString("textColor", cardMessage.primaryAction.button?.text?.hexColor)
        primaryButton.putString("actionUrl", cardMessage.primaryAction.actionUrl)
        payload.putMap("primaryButton", primaryButton)

        val secondaryButton = Arguments.createMap()
        secondaryButton.putString("text", cardMessage.secondaryAction?.button?.text?.text)
        secondaryButton.putString("textColor", cardMessage.secondaryAction?.button?.text?.hexColor)
        secondaryButton.putString("actionUrl", cardMessage.secondaryAction?.actionUrl)
        payload.putMap("secondaryButton", secondaryButton)
      }

      MessageType.BANNER -> {
        val bannerMessage = (inAppMessage as BannerMessage)
        payload.putString("type", "BANNER")
        payload.putString("backgroundColor", bannerMessage.backgroundHexColor)
        payload.putString("textColor", bannerMessage.title.hexColor)
        payload.putString("title", bannerMessage.title.text)
        payload.putString("body", bannerMessage.body?.text)
        payload.putString("image", bannerMessage.imageData?.imageUrl)

        payload.putString("actionUrl", bannerMessage.action?.actionUrl)
      }

      MessageType.UNSUPPORTED -> {
        // Do nothing
      }
    }

    // A null data map still yields an empty extraData, so JS can always read the key. Values go in
    // as strings, as given.
    val extraDataMap = inAppMessage.data
    val extraData = Arguments.createMap()
    extraDataMap?.forEach {
      extraData.putString(it.key, it.value)
    }

    payload.putMap("extraData", extraData)
    return payload
  }

  /**
   * Emits through the RN device event emitter, where a JS NativeEventEmitter subscribed to
   * eventName receives params.
   */
  private fun sendEvent(
    reactContext: ReactContext,
    eventName: String,
    params: WritableMap
  ) {
    reactContext
      .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
      .emit(eventName, params)
  }

  /**
   * Unsuppresses display and registers a lambda as the display component, so eligible messages are
   * passed to it instead of being drawn natively.
   */
  private fun setupListener() {
    FirebaseInAppMessaging.getInstance().setMessagesSuppressed(false)

    val displayListener = FirebaseInAppMessagingDisplay { message, callbacks ->
      val messageData = parseMessage(message)
      // Stored before the event is emitted, so a markMessageAsRead call that JS makes in response
      // finds these callbacks.
      impressionDetected = callbacks

      sendEvent(
        reactContext = reactContext,
        eventName = "onFirebaseInAppMessageReceived",
        params = messageData
      )
    }
    FirebaseInAppMessaging.getInstance().setMessageDisplayComponent(displayListener)
  }

  override fun getName(): String = "FirebaseInAppMessagingModule"

  /**
   * Runs setupListener again. Because setMessageDisplayComponent sets a single component, repeated
   * resumes swap in a new lambda rather than stacking them.
   */
  override fun onHostResume() {
    setupListener()
  }

  @ReactMethod
  fun addListener(eventName: String) {
    // Keep: Required for RN built in Event Emitter Calls.
  }

  @ReactMethod
  fun removeListeners(count: Int?) {
    // Keep: Required for RN built in Event Emitter Calls.
  }

  @ReactMethod
  fun showDefaultUIMessage() {
    // Stub
  }

  /**
   * Contextual triggers arrive here. Campaigns configured for this event name become eligible and
   * reach JS through the display listener.
   */
  @ReactMethod
  fun triggerEvent(event: String) {
    FirebaseInAppMessaging.getInstance().triggerEvent(event);
  }

  /**
   * Dismisses the pending message once, as a CLICK. A second call, or a call with nothing pending,
   * does nothing because the field is cleared.
   */
  @ReactMethod
  fun markMessageAsRead() {
    impressionDetected?.let {
      it.messageDismissed(FirebaseInAppMessagingDisplayCallbacks.InAppMessagingDismissType.CLICK)
      impressionDetected = null
    }
  }

  override fun onHostPause() {}

  override fun onHostDestroy() {
    // Remove the listener when the module is destroyed
    FirebaseInAppMessaging.getInstance().h()
  }
}
