/*
 * Shadows WifiManager with an in-memory list of Passpoint profiles keyed by the home service
 * provider's FQDN. Adding, listing and removing profiles therefore behave consistently within one
 * run.
 */
package start

import android.net.wifi.WifiManager
import android.net.wifi.hotspot2.PasspointConfiguration
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWifiManager

/** The device's Wi-Fi service keeps Passpoint profiles (Robolectric's does not). */
@Implements(WifiManager::class)
class PasspointWifiManager : ShadowWifiManager() {
  private val profiles = mutableListOf<PasspointConfiguration>()

  @Implementation
  fun addOrUpdatePasspointConfiguration(config: PasspointConfiguration) {
    // Any profile with the same FQDN is replaced, so adding the same profile twice keeps one.
    profiles.removeAll { it.homeSp.fqdn == config.homeSp.fqdn }
    profiles.add(config)
  }

  @Implementation
  fun getPasspointConfigurations(): List<PasspointConfiguration> = profiles.toList()

  @Implementation
  fun removePasspointConfiguration(fqdn: String) {
    profiles.removeAll { it.homeSp.fqdn == fqdn }
  }
}
