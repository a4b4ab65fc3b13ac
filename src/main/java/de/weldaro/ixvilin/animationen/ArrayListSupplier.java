package de.weldaro.ixvilin.animationen;

import java.util.ArrayList;
import java.util.function.Supplier;

/**
 * Supplies a fresh empty list on each call, as for stream collection.
 */
public final class ArrayListSupplier implements Supplier {
    @Override
    public final Object get() {
        return new ArrayList<>();
    }
}
