/*
 * A Function that converts each DataSection to its AnimationDataSection by calling toShared, for
 * use in mapping calls.
 */
package de.weldaro.ixvilin.model;

import io.ralmetra.layer.animation.animation.AnimationDataSection;

import java.util.function.Function;

public final class SectionToSharedFunction implements Function<DataSection, AnimationDataSection> {
    @Override
    public final AnimationDataSection apply(DataSection section) {
        return section.toShared();
    }
}
