/*
 * Kotlin one-argument function that sets the held fragment's camera bottom padding to the Integer
 * it receives and returns Unit. A null argument fails when it is unboxed.
 */
package de.weldaro.ixvilin;

import kotlin.jvm.functions.Function1;

public final class PegelDragSourceFunction implements Function1 {
    public final PegelFeatureFragment fragment;

    public PegelDragSourceFunction(PegelFeatureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        this.fragment.setCameraBottomPadding((Integer) value);
        return kotlin.Unit.INSTANCE;
    }
}
