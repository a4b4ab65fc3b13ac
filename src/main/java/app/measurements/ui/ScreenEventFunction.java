/*
 * Captures two read-only states, an item callback, two mutable states and a retry callback. When
 * invoked, it forwards them with the lazy list receiver to StationOverviewScreen.buildStationList.
 * The list is built inside that call.
 */
package app.measurements.ui;

import androidx.compose.foundation.lazy.LazyListScope;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.State;
import androidx.compose.runtime.MutableState;

/**
 * Builds the station list into a lazy list receiver; the input must be a LazyListScope.
 */
public final class ScreenEventFunction implements Function1 {
    public final State primaryState;
    public final State secondaryState;
    public final MutableState state;
    public final MutableState otherState;
    public final Function2 onItem;
    public final Function0 onRetry;

    public ScreenEventFunction(State primaryState, State secondaryState, Function2 onItem, MutableState state, MutableState otherState, Function0 onRetry) {
        this.primaryState = primaryState;
        this.secondaryState = secondaryState;
        this.onItem = onItem;
        this.state = state;
        this.otherState = otherState;
        this.onRetry = onRetry;
    }

    @Override
    public final Object invoke(Object input) {
        // The six captured values keep the constructor order, with the receiver appended last.
        return StationOverviewScreen.buildStationList(this.primaryState, this.secondaryState, this.onItem, this.state, this.otherState, this.onRetry, (LazyListScope) input);
    }
}
