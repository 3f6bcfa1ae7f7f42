// Stand-in for androidx.core's ContextCompat (an AAR-only library) under its obfuscated name:
// checkSelfPermission, handed on to the platform.
package androidx.core.content;

import android.content.Context;

public final class b_2 {
  public static int a(Context context, String permission) {
    return context.checkSelfPermission(permission);
  }
}
