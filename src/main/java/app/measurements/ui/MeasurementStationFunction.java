/*
 * Composable content for one station card. It captures the overview model, the weather station,
 * the enabled and visible flags, click and long-click callbacks, and a count. It passes them all
 * to MeasurementStationCardKt.stationCardOverload when invoked.
 */
package app.measurements.ui;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import de.weldaro.ixvilin.measurements.model.MeasurementStationOverviewModel;
import de.weldaro.ixvilin.shared.map.WeatherStation;

public final class MeasurementStationFunction implements Function2 {
    public final int count;
    public final boolean enabled;
    public final MeasurementStationOverviewModel measurementStation;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final WeatherStation weatherStation;
    public final boolean visible;

    public MeasurementStationFunction(MeasurementStationOverviewModel measurementStation, WeatherStation weatherStation, boolean enabled, Function0 onClick, Function0 onLongClick, boolean visible, int count) {
        this.measurementStation = measurementStation;
        this.weatherStation = weatherStation;
        this.enabled = enabled;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.visible = visible;
        this.count = count;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The arguments go out in constructor order: model, station, enabled, onClick,
        // onLongClick, visible, count. This differs from the field declarations, so keep both
        // lists in step when adding a value.
        return MeasurementStationCardKt.stationCardOverload(this.measurementStation, this.weatherStation, this.enabled, this.onClick, this.onLongClick, this.visible, this.count, (Composer) composer, (Integer) changed);
    }
}
