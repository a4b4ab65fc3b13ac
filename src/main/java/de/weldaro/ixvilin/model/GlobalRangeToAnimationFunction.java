package de.weldaro.ixvilin.model;

import de.weldaro.ixvilin.shared.map.GlobalRange;

import java.util.function.Function;

/**
 * Raw Function adapter; the input must be a GlobalRange or the cast throws ClassCastException.
 */
public final class GlobalRangeToAnimationFunction implements Function{
    @Override
    public final Object apply(Object obj) {
        return AnimationOverviewModel.toRangeModel((GlobalRange)obj);
    }
}
