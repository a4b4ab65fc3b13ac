package app.measurements.ui;

import de.weldaro.ixvilin.shared.map.WeatherStation;

/**
 * Maps each station to its list key so rows keep identity across reorders.
 */
public final class ScreenNavigationFunction implements F7.l_2 {
    @Override
    public final Object n(Object station) {
        return StationOverviewScreen.stationKey((WeatherStation) station);
    }
}
