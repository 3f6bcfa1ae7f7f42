/*
 * Creates a fresh, empty PasspointConfiguration per call, so callers never share one object.
 */
package app.config;

import android.net.wifi.hotspot2.PasspointConfiguration;

public abstract class PasspointConfigFactory {
    public static PasspointConfiguration createPasspointConfiguration() {
        return new PasspointConfiguration();
    }
}
