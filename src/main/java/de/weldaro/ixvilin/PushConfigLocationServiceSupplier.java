/*
 * Function0 that returns the captured PushConfigFragment's getLocationService() result at each
 * invocation, so the value is read at call time rather than at construction.
 */
package de.weldaro.ixvilin;

import kotlin.jvm.functions.Function0;

public final class PushConfigLocationServiceSupplier implements Function0 {
    public final PushConfigFragment owner;

    public PushConfigLocationServiceSupplier(PushConfigFragment value) {
        this.owner = value;
    }

    @Override
    public final Object invoke() {
        return this.owner.getLocationService();
    }
}
