// Stand-in for androidx.webkit's WebViewFeature (an AAR-only library):
// a feature is supported when this stand-in implements it.
package androidx.webkit;

public final class WebViewFeature {
  public static boolean isFeatureSupported(String feature) {
    return WebSettingsCompat.FEATURES.contains(feature);
  }
}
