/*
 * Stateless Function1 that maps a WeatherStation to the value returned by
 * StationOverviewScreen.stationKey.
 */
package app.measurements.ui;

import kotlin.jvm.functions.Function1;
import de.weldaro.ixvilin.shared.map.WeatherStation;

public final class ScreenNavigationFunction implements Function1 {
    @Override
    public final Object invoke(Object station) {
        return StationOverviewScreen.stationKey((WeatherStation) station);
    }
}
