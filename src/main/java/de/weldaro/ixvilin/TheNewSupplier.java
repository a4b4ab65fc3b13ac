package de.weldaro.ixvilin;

/**
 * Stateless supplier of TheNewAnimationFragment.createDefaultValue.
 */
public final class TheNewSupplier implements F7.a_2 {
    @Override
    public final Object c() {
        return TheNewAnimationFragment.createDefaultValue();
    }
}
