/*
 * Lazy-list item content. It receives a LazyItemScope, a Composer and change flags, and forwards
 * them with the captured retry callback to StationOverviewScreen.addStationItem.
 */
package app.measurements.ui;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class RetryFunction implements Function3 {
    public final Function0 onRetry;

    public RetryFunction(Function0 onRetry) {
        this.onRetry = onRetry;
    }

    @Override
    public final Object invoke(Object item, Object composer, Object changed) {
        // The first argument must be a LazyItemScope and the third an Integer; anything else
        // throws ClassCastException.
        return StationOverviewScreen.addStationItem(this.onRetry, (LazyItemScope) item, (Composer) composer, (Integer) changed);
    }
}
