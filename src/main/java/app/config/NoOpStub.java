/*
 * Offers one static entry point; the abstract class cannot be instantiated directly.
 */
package app.config;

/**
 * Does nothing.
 */
public abstract class NoOpStub {
    public static void noOp() {
    }
}
