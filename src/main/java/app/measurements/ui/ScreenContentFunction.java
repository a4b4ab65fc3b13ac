package app.measurements.ui;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import I.p1_2;
import I.q0_2;

/**
 * Composable body for the overview screen content, capturing its states and callbacks; the two
 * arguments must be a composer and an Integer.
 */
public final class ScreenContentFunction implements Function2 {
    public final p1_2 primaryState;
    public final p1_2 secondaryState;
    public final Function0 onRetry;
    public final q0_2 selectedState;
    public final q0_2 visibleState;
    public final Function2 onItem;

    public ScreenContentFunction(p1_2 primaryState, p1_2 secondaryState, Function0 onRetry, Function2 onItem, q0_2 selectedState, q0_2 visibleState) {
        this.primaryState = primaryState;
        this.secondaryState = secondaryState;
        this.onRetry = onRetry;
        this.onItem = onItem;
        this.selectedState = selectedState;
        this.visibleState = visibleState;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Forwards fields in a different order than the constructor takes them, so keep both
        // orders in line with screenContent.
        return StationOverviewScreen.screenContent(this.primaryState, this.secondaryState, this.onRetry, this.onItem, this.selectedState, this.visibleState, (I.m_2) composer, (Integer) changed);
    }
}
