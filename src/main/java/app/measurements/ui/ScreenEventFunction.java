package app.measurements.ui;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import I.p1_2;
import I.q0_2;

/**
 * Builds the station list into a lazy list receiver; the input must be a z.y_2.
 */
public final class ScreenEventFunction implements Function1 {
    public final p1_2 primaryState;
    public final p1_2 secondaryState;
    public final q0_2 state;
    public final q0_2 otherState;
    public final Function2 onItem;
    public final Function0 onRetry;

    public ScreenEventFunction(p1_2 primaryState, p1_2 secondaryState, Function2 onItem, q0_2 state, q0_2 otherState, Function0 onRetry) {
        this.primaryState = primaryState;
        this.secondaryState = secondaryState;
        this.onItem = onItem;
        this.state = state;
        this.otherState = otherState;
        this.onRetry = onRetry;
    }

    @Override
    public final Object invoke(Object input) {
        // The item callback and retry action are passed on together so every row can use them.
        return StationOverviewScreen.buildStationList(this.primaryState, this.secondaryState, this.onItem, this.state, this.otherState, this.onRetry, (z.y_2) input);
    }
}
