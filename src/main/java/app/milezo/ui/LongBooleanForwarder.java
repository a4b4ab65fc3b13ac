/*
 * Kotlin Function2 that casts its first argument to Long and its second to Boolean, and returns
 * SolvotiaFragment.onTimeRangeChanged's result for the held fragment.
 */
package app.milezo.ui;

import kotlin.jvm.functions.Function2;

public final class LongBooleanForwarder implements Function2 {
    public final SolvotiaFragment owner;

    public LongBooleanForwarder(SolvotiaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object start, Object end) {
        return SolvotiaFragment.onTimeRangeChanged(owner, (Long) start, (Boolean) end);
    }
}
