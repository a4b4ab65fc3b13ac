package app.measurements.ui;

/**
 * Composable error banner that receives its retry action and index.
 */
public final class IndexedScreenFunction implements F7.p_2 {
    public final int index;
    public final F7.a_2 onLoad;

    public IndexedScreenFunction(F7.a_2 onLoad, int index) {
        this.onLoad = onLoad;
        this.index = index;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        return ErrorBannerKt.ErrorBanner(this.onLoad, this.index, (I.m_2) composer, (Integer) changed);
    }
}
