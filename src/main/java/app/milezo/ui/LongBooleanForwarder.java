package app.milezo.ui;

/**
 * The first argument is cast to Long and the second to Boolean, despite the parameter names.
 */
public final class LongBooleanForwarder implements F7.p_2 {
    public final SolvotiaFragment owner;

    public LongBooleanForwarder(SolvotiaFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object start, Object end) {
        return SolvotiaFragment.onTimeRangeChanged(owner, (Long) start, (Boolean) end);
    }
}
