// Stand-in for androidx.webkit's WebSettingsCompat (an AAR-only library):
// it keeps whether a WebView's settings allow the Payment Request API.
package androidx.webkit;

import android.webkit.WebSettings;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class WebSettingsCompat {
  static final Set<String> FEATURES = Collections.singleton("PAYMENT_REQUEST");
  private static final Map<WebSettings, Boolean> paymentRequestEnabled =
      Collections.synchronizedMap(new WeakHashMap<>());

  public static void setPaymentRequestEnabled(WebSettings settings, boolean enabled) {
    paymentRequestEnabled.put(settings, enabled);
  }

  public static boolean isPaymentRequestEnabled(WebSettings settings) {
    return Boolean.TRUE.equals(paymentRequestEnabled.get(settings));
  }
}
