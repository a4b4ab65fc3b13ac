/*
 * Kotlin zero-argument function that returns SingleTypeAnimationFragment.getFormatter() on each
 * call.
 */
package de.weldaro.ixvilin;

import kotlin.jvm.functions.Function0;

public final class ProviderAdapter implements Function0 {
    @Override
    public final Object invoke() {
        return SingleTypeAnimationFragment.getFormatter();
    }
}
