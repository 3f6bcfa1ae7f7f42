// Stand-in for the Cisco DNA Spaces SDK (OpenRoaming): it keeps its set-up and the associated user
// (signing state), installs the OpenRoaming Passpoint profile through WifiManager when the user
// accepts the prompt, reports whether the profile is there and removes it. The user's answer to the
// prompt is `userSelection`, ACCEPTED unless set.
package dnaspaces

import android.content.Context
import android.net.wifi.WifiManager
import android.net.wifi.hotspot2.pps.Credential
import android.os.Handler
import android.os.Looper
import android.util.Base64
import app.config.CredentialFactory
import app.config.HomeSpFactory
import app.config.PasspointConfigFactory
import app.config.ValidationUtils
import listeners.ErrorListener
import model.IdentityType
import model.SigningState
import model.UserSelection
import java.security.MessageDigest

object DnaSpacesSdk {
  enum class Region { EU }

  private const val FQDN = "openroaming.org"
  private const val USER_KEY = "associated_user"
  private var context: Context? = null
  private var apiKey = ""

  /** The user's answer to the install prompt. */
  @JvmStatic
  var userSelection = UserSelection.ACCEPTED

  private val main = Handler(Looper.getMainLooper())

  private fun prefs(context: Context) = context.getSharedPreferences("dnaspaces", Context.MODE_PRIVATE)

  private fun user(): String? = context?.let { prefs(it).getString(USER_KEY, null) }

  private fun wifi(): WifiManager =
    (context ?: throw IllegalStateException("DNA Spaces SDK is not initialized"))
      .getSystemService(Context.WIFI_SERVICE) as WifiManager

  fun initialize(
    context: Context,
    appId: String,
    apiKey: String,
    region: Region,
    errorListener: ErrorListener,
    onSigningState: (SigningState) -> Unit,
  ) {
    if (apiKey.isBlank() || appId.isBlank()) {
      errorListener.onError(IllegalArgumentException("App id and API key are required"))
      return
    }
    this.context = context.applicationContext
    this.apiKey = apiKey
    val state = if (user() != null) SigningState.SIGNED else SigningState.NOT_SIGNED
    main.post { onSigningState(state) }
  }

  fun associate(type: IdentityType, id: String, errorListener: ErrorListener, onDone: () -> Unit) {
    val context = context ?: return errorListener.onError(IllegalStateException("DNA Spaces SDK is not initialized"))
    if (!ValidationUtils.INSTANCE.isEmail(id)) return errorListener.onError(IllegalArgumentException("Invalid $type identity"))
    prefs(context).edit().putString(USER_KEY, id).apply()
    main.post { onDone() }
  }

  fun requestInstallProfile(errorListener: ErrorListener, onUserSelection: (UserSelection) -> Unit) {
    val user = user() ?: return errorListener.onError(IllegalStateException("No user is associated"))
    val answer = userSelection
    if (answer == UserSelection.ACCEPTED) {
      try {
        wifi().addOrUpdatePasspointConfiguration(profile(user))
      } catch (e: RuntimeException) {
        return errorListener.onError(e)
      }
    }
    main.post { onUserSelection(answer) }
  }

  fun observeProfileExistence(onExistence: (Boolean) -> Unit) {
    val exists = wifi().passpointConfigurations.orEmpty().any { it.homeSp.fqdn == FQDN }
    main.post { onExistence(exists) }
  }

  fun removeProfile(onComplete: () -> Unit) {
    wifi().removePasspointConfiguration(FQDN)
    context?.let { prefs(it).edit().remove(USER_KEY).apply() }
    main.post { onComplete() }
  }

  private fun profile(user: String) = PasspointConfigFactory.createPasspointConfiguration().apply {
    homeSp = HomeSpFactory.createHomeSp().apply {
      fqdn = FQDN
      friendlyName = "OpenRoaming"
    }
    credential = CredentialFactory.createCredential().apply {
      realm = FQDN
      userCredential = Credential.UserCredential().apply {
        username = user
        // The password is derived from the user and this app's key.
        password = Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest("$user|$apiKey".toByteArray()), Base64.NO_WRAP)
        eapType = 21
        nonEapInnerMethod = "MS-CHAP-V2"
      }
    }
  }
}
