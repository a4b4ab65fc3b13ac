/*
 * Holds one static method whose body is empty, so calling it has no effect.
 */
package app.text.compat;

public final class NoOpCompat {
    public static void doNothing() {
    }
}
