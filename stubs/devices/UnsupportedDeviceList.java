// Stand-in for the Cisco DNA Spaces SDK's list of devices ("Manufacturer Device") whose Passpoint
// support is known not to work.
package devices;

import java.util.Collections;
import java.util.List;

public final class UnsupportedDeviceList {
  private static final List<String> DEVICES = Collections.singletonList("Vendor M1 Plus");

  public static List<String> unsupportedDevices() {
    return DEVICES;
  }
}
