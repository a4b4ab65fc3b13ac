/*
 * Semantics block that captures a station name and applies it to the receiver through
 * MeasurementStationCardKt.semanticsText.
 */
package app.measurements.ui;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import kotlin.jvm.functions.Function1;

public final class StationNameFunction implements Function1 {
    public final String stationName;

    public StationNameFunction(String stationName) {
        this.stationName = stationName;
    }

    @Override
    public final Object invoke(Object receiver) {
        return MeasurementStationCardKt.semanticsText(this.stationName, (SemanticsPropertyReceiver) receiver);
    }
}
