/*
 * Kotlin one-argument function that casts its argument to Integer, passes it to
 * setMapPaddingBottom on the captured fragment and returns Unit; any other argument type throws
 * ClassCastException.
 */
package de.weldaro.ixvilin;

import kotlin.jvm.functions.Function1;

public final class IntegerValueFunction implements Function1 {
    public final HochwasserWarningsFragment delegate;

    public IntegerValueFunction(HochwasserWarningsFragment delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object invoke(Object value) {
        this.delegate.setMapPaddingBottom((Integer) value);
        return kotlin.Unit.INSTANCE;
    }
}
