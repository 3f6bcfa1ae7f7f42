// Stand-in for an Adobe Experience Platform extension under its obfuscated name; EXTENSION is its class.
package com.adobe.marketing.mobile;

public final class d_2 {
  public static final Class<d_2> EXTENSION = d_2.class;
}
