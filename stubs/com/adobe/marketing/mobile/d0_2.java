// Stand-in for Adobe's MobilePrivacyStatus under its obfuscated name.
package com.adobe.marketing.mobile;

public enum d0_2 {
  UNKNOWN
}
