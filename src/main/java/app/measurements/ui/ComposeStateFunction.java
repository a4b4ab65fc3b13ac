package app.measurements.ui;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import I.p1_2;
import I.q0_2;

/**
 * Three-argument composable lambda for lazy list content, with the scope cast to y.s_2.
 */
public final class ComposeStateFunction implements Function3 {
    public final p1_2 primaryState;
    public final p1_2 secondaryState;
    public final Function0 onRetry;
    public final q0_2 state;
    public final q0_2 visibleState;
    public final Function2 onItem;

    public ComposeStateFunction(p1_2 primaryState, p1_2 secondaryState, Function0 onRetry, Function2 onItem, q0_2 state, q0_2 visibleState) {
        this.primaryState = primaryState;
        this.secondaryState = secondaryState;
        this.onRetry = onRetry;
        this.onItem = onItem;
        this.state = state;
        this.visibleState = visibleState;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        // The scope, composer and change flags arrive as Objects and are cast here; a wrong type
        // throws.
        return StationOverviewScreen.lazyContent(this.primaryState, this.secondaryState, this.onRetry, this.onItem, this.state, this.visibleState, (y.s_2) scope, (I.m_2) composer, (Integer) changed);
    }
}
