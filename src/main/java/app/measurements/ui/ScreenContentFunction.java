/*
 * Composable content for the station overview body. It captures two read-only states, a retry
 * callback, an item callback, and the selected and visible mutable states. It forwards them with
 * the Composer and the flags to StationOverviewScreen.screenContent.
 */
package app.measurements.ui;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.State;
import androidx.compose.runtime.MutableState;

public final class ScreenContentFunction implements Function2 {
    public final State primaryState;
    public final State secondaryState;
    public final Function0 onRetry;
    public final MutableState selectedState;
    public final MutableState visibleState;
    public final Function2 onItem;

    public ScreenContentFunction(State primaryState, State secondaryState, Function0 onRetry, Function2 onItem, MutableState selectedState, MutableState visibleState) {
        this.primaryState = primaryState;
        this.secondaryState = secondaryState;
        this.onRetry = onRetry;
        this.onItem = onItem;
        this.selectedState = selectedState;
        this.visibleState = visibleState;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The values go out in constructor order. The states are passed as holders, not read here,
        // so the callee sees their current values when it reads them.
        return StationOverviewScreen.screenContent(this.primaryState, this.secondaryState, this.onRetry, this.onItem, this.selectedState, this.visibleState, (Composer) composer, (Integer) changed);
    }
}
