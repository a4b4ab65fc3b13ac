/*
 * Raw-typed Function that casts each argument to GlobalRange and passes it, with the held
 * scroller, to LegacyAnimationScroller.rescaleRange. Any other argument type fails with
 * ClassCastException.
 */
package de.weldaro.ixvilin.animationen;

import de.weldaro.ixvilin.shared.map.GlobalRange;

import java.util.function.Function;

public final class LegacyAnimationScrollerMapper implements Function {
    public final LegacyAnimationScroller scroller;

    public LegacyAnimationScrollerMapper(LegacyAnimationScroller legacyAnimationScroller) {
        this.scroller = legacyAnimationScroller;
    }

    @Override
    public final Object apply(Object obj) {
        return LegacyAnimationScroller.rescaleRange(this.scroller, (GlobalRange) obj);
    }
}
