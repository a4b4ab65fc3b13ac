package de.weldaro.ixvilin;

/**
 * Supplier that resolves the region file of its SturmflutTextFragment on each call.
 */
public final class SturmflutTextValueSupplier implements F7.a_2 {
    public final SturmflutTextFragment owner;

    public SturmflutTextValueSupplier(SturmflutTextFragment value) {
        this.owner = value;
    }

    @Override
    public final Object c() {
        return SturmflutTextFragment.resolveRegionFile(this.owner);
    }
}
