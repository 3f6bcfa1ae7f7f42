// Stand-in for androidx.core's ContextCompat (an AAR-only library): startActivity and checkSelfPermission, handed on to the platform.
package androidx.core.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ContextCompat {
  public static void startActivity(Context context, Intent intent, Bundle options) {
    context.startActivity(intent, options);
  }

  public static int checkSelfPermission(Context context, String permission) {
    return context.checkSelfPermission(permission);
  }
}
