/*
 * Returns a new, empty Passpoint HomeSp on every call; nothing is reused.
 */
package app.config;

import android.net.wifi.hotspot2.pps.HomeSp;

public abstract class HomeSpFactory {
    public static HomeSp createHomeSp() {
        return new HomeSp();
    }
}
