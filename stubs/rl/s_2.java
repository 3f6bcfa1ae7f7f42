// Kotlin's Intrinsics under the obfuscated name the Java files use; each member hands on to it.
package rl;

import kotlin.jvm.internal.Intrinsics;

public final class s_2 {
  /** areEqual */
  public static boolean c(Object first, Object second) {
    return Intrinsics.areEqual(first, second);
  }

  /** checkNotNullExpressionValue */
  public static void g(Object value, String expression) {
    Intrinsics.checkNotNullExpressionValue(value, expression);
  }

  /** checkNotNullParameter */
  public static void h(Object value, String paramName) {
    Intrinsics.checkNotNullParameter(value, paramName);
  }

  /** compare */
  public static int j(int thisVal, int anotherVal) {
    return Intrinsics.compare(thisVal, anotherVal);
  }
}
