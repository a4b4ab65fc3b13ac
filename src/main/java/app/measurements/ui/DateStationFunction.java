/*
 * Semantics block for a station card. It holds a Context, a date formatter and a station model.
 * When it is applied to a receiver, it passes all three to
 * MeasurementStationCardKt.semanticsDateDescription.
 */
package app.measurements.ui;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import kotlin.jvm.functions.Function1;
import android.content.Context;

import de.weldaro.ixvilin.measurements.model.MeasurementStationOverviewModel;

import java.text.SimpleDateFormat;

public final class DateStationFunction implements Function1 {
    public final Context context;
    public final SimpleDateFormat dateFormat;
    public final MeasurementStationOverviewModel station;

    public DateStationFunction(Context context, SimpleDateFormat dateFormat, MeasurementStationOverviewModel station) {
        this.context = context;
        this.dateFormat = dateFormat;
        this.station = station;
    }

    @Override
    public final Object invoke(Object receiver) {
        // The same formatter instance is reused on every invocation, and the receiver must be a
        // SemanticsPropertyReceiver.
        return MeasurementStationCardKt.semanticsDateDescription(this.context, this.dateFormat, this.station, (SemanticsPropertyReceiver) receiver);
    }
}
