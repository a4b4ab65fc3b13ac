/*
 * Stateless Function0 returning AbstractMapFragment.sharedTimeFormatter() on every invocation.
 */
package de.weldaro.ixvilin;

import kotlin.jvm.functions.Function0;

public final class MapTimeFormatterSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return AbstractMapFragment.sharedTimeFormatter();
    }
}
