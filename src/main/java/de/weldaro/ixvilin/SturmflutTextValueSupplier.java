/*
 * Function0 that calls resolveRegionFile on the captured SturmflutTextFragment at each invocation
 * and returns its result.
 */
package de.weldaro.ixvilin;

import kotlin.jvm.functions.Function0;

public final class SturmflutTextValueSupplier implements Function0 {
    public final SturmflutTextFragment owner;

    public SturmflutTextValueSupplier(SturmflutTextFragment value) {
        this.owner = value;
    }

    @Override
    public final Object invoke() {
        return this.owner.resolveRegionFile();
    }
}
