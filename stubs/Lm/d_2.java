// Kotlin's Charsets under the obfuscated name the Java files use: b is UTF-8.
package Lm;

import java.nio.charset.Charset;
import kotlin.text.Charsets;

public final class d_2 {
  public static final Charset b = Charsets.UTF_8;
}
