package de.weldaro.ixvilin.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.result.ApiConfig;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.stubserver.StubServer;
import de.weldaro.ixvilin.widgets.common.model.ColorScheme;
import de.weldaro.ixvilin.widgets.common.model.WidgetClickAction;
import de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetController;
import de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetProvider;
import de.weldaro.ixvilin.widgets.longtermforecast.model.LongtermForecastWidgetConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J51: a configured long-term forecast widget shows its place with the warnings the server has for it. */
@RunWith(RobolectricTestRunner.class)
public class LongtermForecastWidgetTest {

    @After
    public void reset() {
        ApiConfig.setBaseUrl(null);
    }

    @Test
    public void updateShowsPlaceAndItsWarnings() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        try (StubServer server = StubServer.start()) {
            ApiConfig.setBaseUrl(server.baseUrl());
            int id = WidgetRun.place(context, LongtermForecastWidgetProvider.class, 280, 120);
            LongtermForecastWidgetController.Companion.saveWidgetConfig(context,
                    new LongtermForecastWidgetConfig(id, false, "10382", WidgetRun.BERLIN, false, 1f, false, false,
                            WidgetClickAction.OPEN_WEATHER_TAB, ColorScheme.LIGHT));

            View view = WidgetRun.update(context, new LongtermForecastWidgetProvider(), id,
                    v -> v.findViewById(R.id.widget_longterm_forecast_ort) != null);

            assertNotNull(view.findViewById(R.id.widget_longterm_forecast_ort));
            assertEquals("Berlin", ((TextView) view.findViewById(R.id.widget_longterm_forecast_ort)).getText().toString());
            // warnings_homescreen.json: one warning (black ice, level 2) for commune 811000000
            assertEquals(1, ((ViewGroup) view.findViewById(R.id.widget_longterm_forecast_warnings)).getChildCount());
        }
    }
}
