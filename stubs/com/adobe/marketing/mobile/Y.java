// Stand-in for an Adobe Experience Platform extension under its obfuscated name; EXTENSION is its class.
package com.adobe.marketing.mobile;

public final class Y {
  public static final Class<Y> EXTENSION = Y.class;
}
