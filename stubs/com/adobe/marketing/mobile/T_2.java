// Stand-in for an Adobe Experience Platform extension under its obfuscated name; EXTENSION is its class.
package com.adobe.marketing.mobile;

public final class T_2 {
  public static final Class<T_2> EXTENSION = T_2.class;
}
