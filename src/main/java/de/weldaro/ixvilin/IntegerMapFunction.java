/*
 * Function2 that casts its single argument to Integer, passes it to setMapBottomPadding on the
 * captured fragment and returns Kotlin's Unit.
 */
package de.weldaro.ixvilin;

import functions.Function2;

public final class IntegerMapFunction implements Function2 {
    public final GemeindeWarnFragment fragment;

    public IntegerMapFunction(GemeindeWarnFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object apply(Object bottomPadding) {
        this.fragment.setMapBottomPadding((Integer) bottomPadding);
        return kotlin.Unit.INSTANCE;
    }
}
