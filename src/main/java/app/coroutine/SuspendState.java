/*
 * Three fixed state constants with no fields or behavior of their own.
 */
package app.coroutine;

public enum SuspendState {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED;
}
