package de.weldaro.ixvilin;

/**
 * Supplies the JSON file name chosen by the flood warning text fragment.
 */
public final class L3SupplierCallback implements F7.a_2 {
    public final FloodWarningTextFragment outer;

    public L3SupplierCallback(FloodWarningTextFragment fragment) {
        this.outer = fragment;
    }

    @Override
    public final Object c() {
        return FloodWarningTextFragment.getJsonFileName(this.outer);
    }
}
