/*
 * Composable content for one measurement entry on a station card. It captures a modifier, a title
 * resource, a title, a subtitle, sizing values and a weight. When invoked, it hands them to
 * MeasurementStationCardKt.measurementTypeIconOverload.
 */
package app.measurements.ui;

import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

public final class MeasurementCardFunction implements Function2 {
    public final int height;
    public final Modifier modifier;
    public final int padding;
    public final String subtitle;
    public final String title;
    public final int titleRes;
    public final Float weight;
    public final int width;

    public MeasurementCardFunction(Modifier modifier, int titleRes, String title, String subtitle, int width, Float weight, int height, int padding) {
        this.modifier = modifier;
        this.titleRes = titleRes;
        this.title = title;
        this.subtitle = subtitle;
        this.width = width;
        this.weight = weight;
        this.height = height;
        this.padding = padding;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The order is modifier, titleRes, title, subtitle, width, weight, height, padding, which
        // matches the constructor rather than the field declarations. Weight is a boxed Float and
        // so can be null.
        return MeasurementStationCardKt.measurementTypeIconOverload(this.modifier, this.titleRes, this.title, this.subtitle, this.width, this.weight, this.height, this.padding, (Composer) composer, (Integer) changed);
    }
}
