// Kotlin's Function1 under the obfuscated name the Java files use.
package ql;

import kotlin.jvm.functions.Function1;

public interface l_2<P, R> extends Function1<P, R> {}
