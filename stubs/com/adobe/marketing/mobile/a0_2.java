// Stand-in for Adobe's LoggingMode under its obfuscated name.
package com.adobe.marketing.mobile;

public enum a0_2 {
  ERROR
}
