/*
 * Composable content for the whole overview screen. It captures load and retry callbacks, an item
 * callback, the list and item states, a dismiss callback and an int of flags. It passes them with
 * the Composer and the change flags to StationOverviewScreen.overviewScreenDefault.
 */
package app.measurements.ui;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.State;

public final class ScreenFunction implements Function2 {
    public final int flags;
    public final State itemState;
    public final Function1 onDismiss;
    public final Function2 onItem;
    public final Function0 onLoad;
    public final Function0 onRetry;
    public final State listState;

    public ScreenFunction(Function0 onLoad, Function0 onRetry, Function2 onItem, State listState, State itemState, Function1 onDismiss, int flags) {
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
        // The stored flags value is forwarded separately from the changed argument Compose
        // supplies, so the two sets of bits stay apart.
        return StationOverviewScreen.overviewScreenDefault(this.onLoad, this.onRetry, this.onItem, this.listState, this.itemState, this.onDismiss, this.flags, (Composer) composer, (Integer) changed);
    }
}
