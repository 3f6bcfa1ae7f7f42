// Stand-in for an app-start helper that follows the main activity and the result data and
// intents it receives, keeping the latest.
package events;

import android.app.Activity;
import android.content.Intent;

public final class ActivityEventForwarder {
  private static Activity activity;
  private static Intent lastIntent;

  public static void onCreate(Activity created) {
    activity = created;
  }

  public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    lastIntent = data;
  }

  public static void onNewIntent(Intent intent) {
    lastIntent = intent;
  }

  public static Activity getActivity() {
    return activity;
  }

  public static Intent getLastIntent() {
    return lastIntent;
  }
}
