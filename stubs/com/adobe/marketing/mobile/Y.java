// Stand-in for an Adobe Experience Platform extension under its obfuscated name; a is its EXTENSION class.
package com.adobe.marketing.mobile;

public final class Y {
  public static final Class<Y> a = Y.class;
}
