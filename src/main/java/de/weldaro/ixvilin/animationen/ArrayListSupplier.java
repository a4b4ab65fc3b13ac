/*
 * Returns a new, empty ArrayList on each get call, so callers never share a list.
 */
package de.weldaro.ixvilin.animationen;

import java.util.ArrayList;
import java.util.function.Supplier;

public final class ArrayListSupplier<T> implements Supplier<ArrayList<T>> {
    @Override
    public final ArrayList<T> get() {
        return new ArrayList<>();
    }
}
