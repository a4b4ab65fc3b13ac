package app.measurements.ui;

import I.p1_2;

/**
 * Composable wrapper for the default overview screen; the captured flags value is passed through
 * unchanged.
 */
public final class ScreenFunction implements F7.p_2 {
    public final int flags;
    public final p1_2 itemState;
    public final F7.l_2 onDismiss;
    public final F7.p_2 onItem;
    public final F7.a_2 onLoad;
    public final F7.a_2 onRetry;
    public final p1_2 listState;

    /**
     * The constructor argument order differs from the field order; callers must match this
     * signature.
     */
    public ScreenFunction(F7.a_2 onLoad, F7.a_2 onRetry, F7.p_2 onItem, p1_2 listState, p1_2 itemState, F7.l_2 onDismiss, int flags) {
        this.onLoad = onLoad;
        this.onRetry = onRetry;
        this.onItem = onItem;
        this.listState = listState;
        this.itemState = itemState;
        this.onDismiss = onDismiss;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        return StationOverviewScreen.overviewScreenDefault(this.onLoad, this.onRetry, this.onItem, this.listState, this.itemState, this.onDismiss, this.flags, (I.m_2) composer, (Integer) changed);
    }
}
