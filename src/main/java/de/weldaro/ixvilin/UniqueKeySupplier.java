package de.weldaro.ixvilin;

/**
 * Each call to c() returns a fresh key from the static generator.
 */
public final class UniqueKeySupplier implements F7.a_2 {
    @Override
    public final Object c() {
        return SingleTypeAnimationFragment.newUniqueKey();
    }
}
