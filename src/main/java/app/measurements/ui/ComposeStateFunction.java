package app.measurements.ui;

import I.p1_2;
import I.q0_2;

/**
 * Three-argument composable lambda for lazy list content, with the scope cast to y.s_2.
 */
public final class ComposeStateFunction implements F7.q_2 {
    public final p1_2 primaryState;
    public final p1_2 secondaryState;
    public final F7.a_2 onRetry;
    public final q0_2 state;
    public final q0_2 visibleState;
    public final F7.p_2 onItem;

    public ComposeStateFunction(p1_2 primaryState, p1_2 secondaryState, F7.a_2 onRetry, F7.p_2 onItem, q0_2 state, q0_2 visibleState) {
        this.primaryState = primaryState;
        this.secondaryState = secondaryState;
        this.onRetry = onRetry;
        this.onItem = onItem;
        this.state = state;
        this.visibleState = visibleState;
    }

    @Override
    public final Object k(Object scope, Object composer, Object changed) {
        // The scope, composer and change flags arrive as Objects and are cast here; a wrong type
        // throws.
        return StationOverviewScreen.lazyContent(this.primaryState, this.secondaryState, this.onRetry, this.onItem, this.state, this.visibleState, (y.s_2) scope, (I.m_2) composer, (Integer) changed);
    }
}
