// Stand-in for an Adobe Experience Platform extension under its obfuscated name; EXTENSION is its class.
package com.adobe.marketing.mobile;

public final class h_2 {
  public static final Class<h_2> EXTENSION = h_2.class;
}
