/*
 * Returns whatever SingleTypeAnimationFragment.newUniqueKey gives on each call, and holds no
 * state.
 */
package de.weldaro.ixvilin;

import kotlin.jvm.functions.Function0;

public final class UniqueKeySupplier implements Function0 {
    @Override
    public final Object invoke() {
        return SingleTypeAnimationFragment.newUniqueKey();
    }
}
