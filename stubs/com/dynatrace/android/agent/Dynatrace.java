// Stand-in for the Dynatrace agent (Dynatrace.enterAction): it opens
// user actions and keeps every action it opened. Nothing is reported anywhere.
package com.dynatrace.android.agent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Dynatrace {
  public static final List<DTXAction> actions = new CopyOnWriteArrayList<>();

  public static DTXAction enterAction(String name) {
    return enterAction(name, null);
  }

  public static DTXAction enterAction(String name, DTXAction parent) {
    DTXAction action = new DTXAction(name, parent);
    actions.add(action);
    return action;
  }
}
