/*
 * Creates a new Passpoint SIM credential object on each call, leaving its fields for callers to
 * set.
 */
package app.config;

import android.net.wifi.hotspot2.pps.Credential;

public abstract class SimCredentialFactory {
    public static Credential.SimCredential createSimCredential() {
        return new Credential.SimCredential();
    }
}
