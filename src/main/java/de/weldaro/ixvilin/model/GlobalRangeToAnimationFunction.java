/*
 * Wraps AnimationOverviewModel.toRangeModel as a Function, so a mapping call can turn each
 * GlobalRange into a RangeModel.
 */
package de.weldaro.ixvilin.model;

import de.weldaro.ixvilin.shared.map.GlobalRange;

import io.ralmetra.layer.animation.animation.RangeModel;

import java.util.function.Function;

public final class GlobalRangeToAnimationFunction implements Function<GlobalRange, RangeModel> {
    @Override
    public final RangeModel apply(GlobalRange range) {
        return AnimationOverviewModel.toRangeModel(range);
    }
}
