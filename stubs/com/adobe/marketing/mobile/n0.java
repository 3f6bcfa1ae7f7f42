// Stand-in for an Adobe Experience Platform extension under its obfuscated name; a is its EXTENSION class.
package com.adobe.marketing.mobile;

public final class n0 {
  public static final Class<n0> a = n0.class;
}
