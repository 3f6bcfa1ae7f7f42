/*
 * Returns a new, default-constructed Passpoint Credential on every call; nothing is shared.
 */
package app.config;

import android.net.wifi.hotspot2.pps.Credential;

public abstract class CredentialFactory {
    public static Credential createCredential() {
        return new Credential();
    }
}
