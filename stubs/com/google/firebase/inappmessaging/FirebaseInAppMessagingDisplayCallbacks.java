// Stand-in for Firebase In-App Messaging's display callbacks: how a shown message was dismissed.
package com.google.firebase.inappmessaging;

public interface FirebaseInAppMessagingDisplayCallbacks {
  enum InAppMessagingDismissType {
    CLICK
  }

  void messageDismissed(InAppMessagingDismissType dismissType);
}
