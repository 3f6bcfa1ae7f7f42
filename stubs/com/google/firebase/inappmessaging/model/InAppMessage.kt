// Stand-in for Firebase In-App Messaging's message model: the message types and the parts of each
// that the app reads.
package com.google.firebase.inappmessaging.model

enum class MessageType { UNSUPPORTED, MODAL, IMAGE_ONLY, BANNER, CARD }

class Text(val text: String?, val hexColor: String)

class ImageData(val imageUrl: String)

class Button(val text: Text, val buttonHexColor: String)

class Action(val actionUrl: String?, val button: Button? = null)

open class InAppMessage(val messageType: MessageType, val data: Map<String, String>?)

class ModalMessage(
  val title: Text,
  val body: Text?,
  val imageData: ImageData?,
  val action: Action?,
  val backgroundHexColor: String,
  data: Map<String, String>? = null,
) : InAppMessage(MessageType.MODAL, data)

class ImageOnlyMessage(val imageData: ImageData, val action: Action?, data: Map<String, String>? = null) :
  InAppMessage(MessageType.IMAGE_ONLY, data)

class CardMessage(
  val title: Text,
  val body: Text?,
  val portraitImageData: ImageData?,
  val landscapeImageData: ImageData?,
  val primaryAction: Action,
  val secondaryAction: Action?,
  val backgroundHexColor: String,
  data: Map<String, String>? = null,
) : InAppMessage(MessageType.CARD, data)

class BannerMessage(
  val title: Text,
  val body: Text?,
  val imageData: ImageData?,
  val action: Action?,
  val backgroundHexColor: String,
  data: Map<String, String>? = null,
) : InAppMessage(MessageType.BANNER, data)
