/*
 * Dialog button listener for a single station. It captures a selection callback, the weather
 * station and a mutable state. On a click, it passes them with the dialog and the button id to
 * StationOverviewScreen.onRemoveStation.
 */
package app.measurements.ui;

import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableState;

import android.content.DialogInterface;

import de.weldaro.ixvilin.shared.map.WeatherStation;

public final class StationDialogClickListener implements DialogInterface.OnClickListener {
    public final Function1 onSelect;
    public final WeatherStation station;
    public final MutableState state;

    public StationDialogClickListener(Function1 onSelect, WeatherStation station, MutableState state) {
        this.onSelect = onSelect;
        this.station = station;
        this.state = state;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        // The station is fixed at construction, so each dialog needs its own listener bound to the
        // station it shows.
        StationOverviewScreen.onRemoveStation(this.onSelect, this.station, this.state, dialogInterface, which);
    }
}
