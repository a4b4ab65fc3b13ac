package de.weldaro.ixvilin.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.result.ApiConfig;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.stubserver.StubServer;
import de.weldaro.ixvilin.widgets.currentweather.CurrentWeatherWidgetController;
import de.weldaro.ixvilin.widgets.currentweather.CurrentWeatherWidgetProvider;
import de.weldaro.ixvilin.widgets.currentweather.model.CurrentWeatherWidgetConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J49: a configured current-weather widget shows its station's current values from the server. */
@RunWith(RobolectricTestRunner.class)
public class CurrentWeatherWidgetTest {

    @After
    public void reset() {
        ApiConfig.setBaseUrl(null);
    }

    @Test
    public void updateShowsTheStationsCurrentWeather() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        try (StubServer server = StubServer.start()) {
            ApiConfig.setBaseUrl(server.baseUrl());
            int id = WidgetRun.place(context, CurrentWeatherWidgetProvider.class, 250, 200);
            CurrentWeatherWidgetController.Companion.saveConfig(context,
                    new CurrentWeatherWidgetConfig(id, false, "10382", WidgetRun.BERLIN, false, 1f, false, false,
                            de.weldaro.ixvilin.widgets.common.model.WidgetClickAction.OPEN_WEATHER_TAB,
                            de.weldaro.ixvilin.widgets.common.model.ColorScheme.LIGHT));

            View view = WidgetRun.update(context, new CurrentWeatherWidgetProvider(), id,
                    v -> v.findViewById(R.id.cw_humidity) != null);

            assertNotNull(view.findViewById(R.id.cw_humidity));
            assertEquals("Berlin", ((TextView) view.findViewById(R.id.widget_cw_location)).getText().toString());
            // station_weather/10382.json: humidity 840 (tenths of a percent), sunshine 12
            assertEquals("84", ((TextView) view.findViewById(R.id.cw_humidity)).getText().toString());
            assertEquals("12,0", ((TextView) view.findViewById(R.id.cw_sunshine)).getText().toString());
        }
    }
}
