// Stand-in for an Adobe Experience Platform extension under its obfuscated name; EXTENSION is its class.
package com.adobe.marketing.mobile;

public final class n0 {
  public static final Class<n0> EXTENSION = n0.class;
}
