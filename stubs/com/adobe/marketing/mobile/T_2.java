// Stand-in for an Adobe Experience Platform extension under its obfuscated name; a is its EXTENSION class.
package com.adobe.marketing.mobile;

public final class T_2 {
  public static final Class<T_2> a = T_2.class;
}
