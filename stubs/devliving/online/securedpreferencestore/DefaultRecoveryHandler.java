// Stand-in for SecuredPreferenceStore's DefaultRecoveryHandler: when stored values can no longer
// be decrypted (another seed, damaged data) it clears the store so that it can be used again.
package devliving.online.securedpreferencestore;

import android.content.SharedPreferences;

public class DefaultRecoveryHandler {
  protected boolean recover(Exception e, SharedPreferences store) {
    store.edit().clear().apply();
    return true;
  }
}
