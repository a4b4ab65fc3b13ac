package de.weldaro.ixvilin.model;

import java.util.function.Function;

/**
 * Raw Function adapter; the input must be a DataSection or the cast throws ClassCastException.
 */
public final class SectionToSharedFunction implements Function {
    @Override
    public final Object apply(Object obj) {
        return ((DataSection)obj).toShared();
    }
}
