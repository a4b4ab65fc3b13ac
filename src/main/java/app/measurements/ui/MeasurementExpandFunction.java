/*
 * Composable content for a station card's measurement area. It captures an expanded flag, the
 * station model, a title, a subtitle, a weight and a unit. When invoked, it forwards them to
 * MeasurementStationCardKt.measurementLayout.
 */
package app.measurements.ui;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;
import de.weldaro.ixvilin.measurements.model.MeasurementStationOverviewModel;

public final class MeasurementExpandFunction implements Function2 {
    public final boolean expanded;
    public final MeasurementStationOverviewModel station;
    public final String subtitle;
    public final String title;
    public final String unit;
    public final Float weight;

    public MeasurementExpandFunction(boolean expanded, MeasurementStationOverviewModel station, String title, String subtitle, Float weight, String unit) {
        this.expanded = expanded;
        this.station = station;
        this.title = title;
        this.subtitle = subtitle;
        this.weight = weight;
        this.unit = unit;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The order is expanded, station, title, subtitle, weight, unit, matching the constructor.
        // Weight is a boxed Float, so null passes through unchanged.
        return MeasurementStationCardKt.measurementLayout(this.expanded, this.station, this.title, this.subtitle, this.weight, this.unit, (Composer) composer, (Integer) changed);
    }
}
