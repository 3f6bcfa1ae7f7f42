// Stand-in for Adobe Experience Platform's Edge Identity extension; EXTENSION is its class.
package com.adobe.marketing.mobile.edge.identity;

public final class Identity {
  public static final Class<Identity> EXTENSION = Identity.class;
}
