// Stand-in for the Dynatrace agent (Dynatrace.enterAction) under its obfuscated name: it opens
// user actions and keeps every action it opened. Nothing is reported anywhere.
package com.dynatrace.android.agent;

import actions.JourneyClient;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class m_2 {
  public static final List<JourneyClient> actions = new CopyOnWriteArrayList<>();

  /** enterAction(name) */
  public static JourneyClient e(String name) {
    return f(name, null);
  }

  /** enterAction(name, parentAction) */
  public static JourneyClient f(String name, JourneyClient parent) {
    JourneyClient action = new JourneyClient(name, parent);
    actions.add(action);
    return action;
  }
}
