/*
 * Adapts an AnimationScroller to a Function, so it can go wherever a GlobalRange-to-GlobalRange
 * Function is expected. Each apply call passes the held scroller and the range to
 * AnimationScroller.adjustRange.
 */
package de.weldaro.ixvilin.animationen;

import de.weldaro.ixvilin.shared.map.GlobalRange;

import java.util.function.Function;

public final class AnimationScrollerMapper implements Function<GlobalRange, GlobalRange> {
    public final AnimationScroller scroller;

    public AnimationScrollerMapper(AnimationScroller animationScroller) {
        this.scroller = animationScroller;
    }

    @Override
    public final GlobalRange apply(GlobalRange range) {
        return AnimationScroller.adjustRange(this.scroller, range);
    }
}
