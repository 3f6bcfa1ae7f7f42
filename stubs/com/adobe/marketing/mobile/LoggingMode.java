// Stand-in for Adobe's LoggingMode.
package com.adobe.marketing.mobile;

public enum LoggingMode {
  ERROR
}
