// Stand-in for a Dynatrace user action (DTXAction): entered when made,
// then left or cancelled once, with its duration; a child action names its parent.
package com.dynatrace.android.agent;

import android.os.SystemClock;
import android.util.Log;

public class DTXAction {
  public enum State {
    ENTERED,
    LEFT,
    CANCELLED
  }

  private final String name;
  private final DTXAction parent;
  private final long enteredAt = SystemClock.elapsedRealtime();
  private State state = State.ENTERED;
  private long duration = -1;

  public DTXAction(String name, DTXAction parent) {
    this.name = name;
    this.parent = parent;
    Log.i("Dynatrace", "entered \"" + name + "\"" + (parent == null ? "" : " in \"" + parent.name + "\""));
  }

  public String getName() {
    return name;
  }

  public DTXAction getParent() {
    return parent;
  }

  public State getState() {
    return state;
  }

  public void leaveAction() {
    end(State.LEFT);
  }

  public void cancel() {
    end(State.CANCELLED);
  }

  private void end(State end) {
    if (state != State.ENTERED) return;
    state = end;
    duration = SystemClock.elapsedRealtime() - enteredAt;
    Log.i("Dynatrace", end.name().toLowerCase() + " \"" + name + "\" after " + duration + " ms");
  }
}
