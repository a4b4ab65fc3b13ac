package de.weldaro.ixvilin;

/**
 * Supplies SingleTypeAnimationFragment's formatter on each c() call.
 */
public final class ProviderAdapter implements F7.a_2 {
    @Override
    public final Object c() {
        return SingleTypeAnimationFragment.getFormatter();
    }
}
