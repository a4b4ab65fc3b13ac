/*
 * Composable content that forwards a load callback, a start index and a limit, together with the
 * Composer and the change flags, to AddMeasurementStationDefaultCardKt.showCard.
 */
package app.measurements.ui;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;

public final class IndexedLoadFunction implements Function2 {
    public final int limit;
    public final Function0 onLoad;
    public final int startIndex;

    public IndexedLoadFunction(Function0 onLoad, int startIndex, int limit) {
        this.onLoad = onLoad;
        this.startIndex = startIndex;
        this.limit = limit;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The values go out in constructor order: onLoad, then startIndex, then limit. That
        // differs from the order in which the fields are declared.
        return AddMeasurementStationDefaultCardKt.showCard(this.onLoad, this.startIndex, this.limit, (Composer) composer, (Integer) changed);
    }
}
