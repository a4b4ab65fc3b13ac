package de.weldaro.ixvilin;

import kotlin.jvm.functions.Function0;

/**
 * Supplies the JSON file name chosen by the flood warning text fragment.
 */
public final class L3SupplierCallback implements Function0 {
    public final FloodWarningTextFragment outer;

    public L3SupplierCallback(FloodWarningTextFragment fragment) {
        this.outer = fragment;
    }

    @Override
    public final Object invoke() {
        return this.outer.getJsonFileName();
    }
}
