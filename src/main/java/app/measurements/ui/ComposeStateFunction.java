/*
 * Captures two read-only states, two mutable states, a retry callback and an item callback. When
 * Compose invokes it with a scope, a Composer and change flags, it forwards all nine values to
 * StationOverviewScreen.lazyContent. The captured values are fixed at construction, so a new
 * instance is needed for any of them to change.
 */
package app.measurements.ui;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import androidx.compose.runtime.State;
import androidx.compose.runtime.MutableState;

/**
 * Three-argument composable lambda for lazy list content, with the scope cast to ColumnScope.
 */
public final class ComposeStateFunction implements Function3 {
    public final State primaryState;
    public final State secondaryState;
    public final Function0 onRetry;
    public final MutableState state;
    public final MutableState visibleState;
    public final Function2 onItem;

    public ComposeStateFunction(State primaryState, State secondaryState, Function0 onRetry, Function2 onItem, MutableState state, MutableState visibleState) {
        this.primaryState = primaryState;
        this.secondaryState = secondaryState;
        this.onRetry = onRetry;
        this.onItem = onItem;
        this.state = state;
        this.visibleState = visibleState;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        // The arguments are cast without checks, so a scope that is not a ColumnScope, or flags
        // that are not an Integer, throw ClassCastException. The fields go out in constructor
        // order.
        return StationOverviewScreen.lazyContent(this.primaryState, this.secondaryState, this.onRetry, this.onItem, this.state, this.visibleState, (ColumnScope) scope, (Composer) composer, (Integer) changed);
    }
}
