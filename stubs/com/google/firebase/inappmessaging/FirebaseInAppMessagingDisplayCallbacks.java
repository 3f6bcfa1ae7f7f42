// Stand-in for Firebase In-App Messaging's display callbacks: how a shown message was dismissed.
package com.google.firebase.inappmessaging;

public interface FirebaseInAppMessagingDisplayCallbacks {
  enum InAppMessagingDismissType {
    UNKNOWN_DISMISS_TYPE,
    AUTO,
    CLICK,
    SWIPE
  }

  void messageDismissed(InAppMessagingDismissType dismissType);
}
