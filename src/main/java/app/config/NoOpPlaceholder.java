/*
 * Abstract, with only a static method, so it is used without instances.
 */
package app.config;

/**
 * Does nothing.
 */
public abstract class NoOpPlaceholder {
    public static void noOp() {
    }
}
