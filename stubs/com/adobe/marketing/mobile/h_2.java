// Stand-in for an Adobe Experience Platform extension under its obfuscated name; a is its EXTENSION class.
package com.adobe.marketing.mobile;

public final class h_2 {
  public static final Class<h_2> a = h_2.class;
}
