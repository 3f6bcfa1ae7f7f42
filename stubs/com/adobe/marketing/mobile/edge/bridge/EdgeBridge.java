// Stand-in for Adobe Experience Platform's Edge Bridge extension; EXTENSION is its class.
package com.adobe.marketing.mobile.edge.bridge;

public final class EdgeBridge {
  public static final Class<EdgeBridge> EXTENSION = EdgeBridge.class;
}
