// Stand-in for an Adobe Experience Platform extension under its obfuscated name; a is its EXTENSION class.
package com.adobe.marketing.mobile.edge.bridge;

public final class a_2 {
  public static final Class<a_2> a = a_2.class;
}
