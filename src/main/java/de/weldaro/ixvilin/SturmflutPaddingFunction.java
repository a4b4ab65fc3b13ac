/*
 * One-argument Kotlin function that casts its argument to Integer, passes it with the held
 * fragment to the static SturmflutWarningsFragment.updatePaddingBottom, and returns Unit.
 */
package de.weldaro.ixvilin;

import kotlin.jvm.functions.Function1;

public final class SturmflutPaddingFunction implements Function1 {
    public final SturmflutWarningsFragment owner;

    public SturmflutPaddingFunction(SturmflutWarningsFragment sturmflutWarningsFragment) {
        this.owner = sturmflutWarningsFragment;
    }

    @Override
    public final Object invoke(Object height) {
        SturmflutWarningsFragment.updatePaddingBottom(this.owner, (Integer) height);
        return kotlin.Unit.INSTANCE;
    }
}
