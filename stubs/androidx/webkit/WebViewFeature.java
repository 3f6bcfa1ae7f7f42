// Stand-in for androidx.webkit's WebViewFeature (an AAR-only library) under its obfuscated name:
// a feature is supported when this stand-in implements it.
package webkit;

public final class JourneyClient {
  public static boolean isEnabled(String feature) {
    return WebSettingsHelper.FEATURES.contains(feature);
  }
}
