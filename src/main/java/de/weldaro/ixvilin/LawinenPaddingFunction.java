/*
 * Kotlin Function1 that takes a height, casts it to Integer and passes it to
 * LawinenWarningsFragment.updatePaddingBottom for the captured fragment, returning Unit.
 */
package de.weldaro.ixvilin;

import kotlin.jvm.functions.Function1;

public final class LawinenPaddingFunction implements Function1 {
    public final LawinenWarningsFragment owner;

    public LawinenPaddingFunction(LawinenWarningsFragment value) {
        this.owner = value;
    }

    @Override
    public final Object invoke(Object height) {
        // Any argument that is not an Integer makes this cast throw ClassCastException.
        LawinenWarningsFragment.updatePaddingBottom(this.owner, (Integer) height);
        return kotlin.Unit.INSTANCE;
    }
}
