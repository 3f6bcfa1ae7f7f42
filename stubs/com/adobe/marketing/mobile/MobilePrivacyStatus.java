// Stand-in for Adobe's MobilePrivacyStatus.
package com.adobe.marketing.mobile;

public enum MobilePrivacyStatus {
  UNKNOWN
}
