// BouncyCastle's security provider under the obfuscated name the Java files use: a provider named
// "BC" that holds the BouncyCastleProvider's algorithms.
package Vn;

import java.security.Provider;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public final class a_2 extends Provider {
  public a_2() {
    super(BouncyCastleProvider.PROVIDER_NAME, "1.80", "BouncyCastle Security Provider");
    putAll(new BouncyCastleProvider());
  }
}
