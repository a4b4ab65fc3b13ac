/*
 * A Kotlin function object that, on each invoke, returns the held FloodWarningTextFragment's
 * getJsonFileName result.
 */
package de.weldaro.ixvilin;

import kotlin.jvm.functions.Function0;

public final class JsonFileNameSupplier implements Function0 {
    public final FloodWarningTextFragment outer;

    public JsonFileNameSupplier(FloodWarningTextFragment fragment) {
        this.outer = fragment;
    }

    @Override
    public final Object invoke() {
        return this.outer.getJsonFileName();
    }
}
