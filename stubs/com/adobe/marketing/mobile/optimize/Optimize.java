// Stand-in for Adobe Experience Platform's Optimize extension; EXTENSION is its class.
package com.adobe.marketing.mobile.optimize;

public final class Optimize {
  public static final Class<Optimize> EXTENSION = Optimize.class;
}
