// Stand-in for Firebase In-App Messaging: the campaigns' messages are handed to the display
// component unless messages are suppressed. The service's part goes through addCampaign (a message
// shown when its trigger event happens) and display (a message the service shows now).
package com.google.firebase.inappmessaging;

import com.google.firebase.inappmessaging.model.InAppMessage;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.AbstractMap.SimpleEntry;

public class FirebaseInAppMessaging {
  private static final FirebaseInAppMessaging INSTANCE = new FirebaseInAppMessaging();
  private final List<Map.Entry<String, InAppMessage>> campaigns = new ArrayList<>();
  private boolean suppressed;
  private FirebaseInAppMessagingDisplay display;

  public static FirebaseInAppMessaging getInstance() {
    return INSTANCE;
  }

  public void setMessagesSuppressed(Boolean suppress) {
    suppressed = suppress;
  }

  public void setMessageDisplayComponent(FirebaseInAppMessagingDisplay messageDisplay) {
    display = messageDisplay;
  }

  /** clearDisplayListener */
  public void h() {
    display = null;
  }

  public void triggerEvent(String eventName) {
    for (Map.Entry<String, InAppMessage> campaign : campaigns) {
      if (campaign.getKey().equals(eventName)) display(campaign.getValue());
    }
  }

  public void addCampaign(String triggerEvent, InAppMessage message) {
    campaigns.add(new SimpleEntry<>(triggerEvent, message));
  }

  /** Shows the message through the display component; returns its callbacks, or null if not shown. */
  public DisplayCallbacks display(InAppMessage message) {
    if (suppressed || display == null) return null;
    DisplayCallbacks callbacks = new DisplayCallbacks();
    display.displayMessage(message, callbacks);
    return callbacks;
  }

  /** The callbacks of one displayed message: how it was dismissed, once. */
  public static class DisplayCallbacks implements FirebaseInAppMessagingDisplayCallbacks {
    public final List<InAppMessagingDismissType> dismissals = new ArrayList<>();

    @Override
    public void messageDismissed(InAppMessagingDismissType dismissType) {
      dismissals.add(dismissType);
    }
  }
}
