// Stand-in for an app-start helper that follows the main activity and the results and intents
// it receives, keeping the latest of each.
package events;

import android.app.Activity;
import android.content.Intent;

public final class ActivityEventForwarder {
  private static Activity activity;
  private static int lastRequestCode;
  private static int lastResultCode;
  private static Intent lastIntent;

  public static void onCreate(Activity created) {
    activity = created;
  }

  public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    lastRequestCode = requestCode;
    lastResultCode = resultCode;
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
