/*
 * Stateless Function0 returning TheNewAnimationFragment.createDefaultValue() on each invocation.
 */
package de.weldaro.ixvilin;

import kotlin.jvm.functions.Function0;

public final class TheNewSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return TheNewAnimationFragment.createDefaultValue();
    }
}
