/*
 * Declares one generic provide call that takes the nested Supplier and returns a value of the
 * Supplier's type.
 */
package app.provider;

public interface Provider {
    <T> T provide(Supplier<T> supplier);

    interface Supplier<T> {
        T get();
    }
}
