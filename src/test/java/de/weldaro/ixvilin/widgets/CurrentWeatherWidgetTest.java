package de.weldaro.ixvilin.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import app.result.ApiConfig;
import app.station.StationWeatherFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.favorite.StationHostFragment;
import de.weldaro.ixvilin.stubserver.StubServer;
import de.weldaro.ixvilin.warnings.WarnScreens;
import de.weldaro.ixvilin.widgets.currentweather.CurrentWeatherWidgetProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A current-weather widget set up on a place picked in its setup screen shows the station's
 * current values from the server; a tap on it opens the place at the tab its click action names.
 */
@RunWith(RobolectricTestRunner.class)
public class CurrentWeatherWidgetTest {

    @After
    public void reset() {
        ApiConfig.setBaseUrl(null);
    }

    @Test
    public void widgetSetUpOnAPlaceShowsItsStationsCurrentWeather() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        try (StubServer server = StubServer.start()) {
            ApiConfig.setBaseUrl(server.baseUrl());
            int id = WidgetRun.place(context, CurrentWeatherWidgetProvider.class, 250, 200);
            try (ActivityController<FragmentActivity> setup = WidgetRun.configure(context, CurrentWeatherWidgetProvider.class, id)) {
                // the preview of the default station (10384) opens without the error box
                WidgetRun.preview(setup.get(), R.id.currentWeatherConfig_saveButton);
                assertNotEquals(View.VISIBLE, setup.get().findViewById(R.id.currentWeatherConfig_error).getVisibility());
                // the preview lies whole on the phone, its sides not cut off by the screen's margins
                assertTrue(WarnScreens.liesInTheWindow(setup.get().findViewById(R.id.currentWeatherConfig_constraintLayout)));
                // the setup names itself in its toolbar
                assertTrue(WarnScreens.showsText(setup.get().findViewById(R.id.currentWeatherConfig_toolbar), context.getString(R.string.widget_setup_current_weather_title)));
                // the transparency slider and the click-action spinner are headed as the warning widget's setup heads them
                WidgetRun.assertHeadings(setup.get(), R.id.currentWeatherConfig_labelTransparency, R.id.currentWeatherConfig_clickAction);
                WidgetRun.pick(setup.get(), R.id.currentWeatherConfig_orthText, "Hamburg");
                // "Wetter öffnen" as the tap's action, picked in the spinner's list by taps
                WidgetRun.pickClickAction(setup.get(), R.id.currentWeatherConfig_clickAction, 2, R.string.widget_custom_clickaction_weather_tab);
                WidgetRun.finish(setup.get(), R.id.currentWeatherConfig_saveButton);
                assertEquals(Activity.RESULT_OK, shadowOf(setup.get()).getResultCode());
            }

            View view = WidgetRun.await(context, id, v -> v.findViewById(R.id.cw_humidity) != null);
            assertEquals("Hamburg", ((TextView) view.findViewById(R.id.widget_cw_location)).getText().toString());
            // Hamburg's station 10147 (station_weather/10147.json): humidity 930 (tenths of a percent), sunshine 0
            assertEquals("93", ((TextView) view.findViewById(R.id.cw_humidity)).getText().toString());
            assertEquals("0,0", ((TextView) view.findViewById(R.id.cw_sunshine)).getText().toString());
            // laid out at its size, place name, edit button and the three values lie apart
            view.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 250, 200);
            int[] ids = {R.id.widget_cw_location, R.id.cw_edit_button, R.id.cw_humidity, R.id.cw_precipitation, R.id.cw_sunshine};
            for (int i = 0; i < ids.length; i++) {
                for (int j = i + 1; j < ids.length; j++) {
                    assertFalse(Rect.intersects(bounds(view, ids[i]), bounds(view, ids[j])));
                }
            }
            assertTrue(WidgetRun.refreshedByItsJob(context, id));

            // a tap on the widget opens Hamburg, no favourite, as the search opens it: its page on the weather tab, with the widget's station
            try (WarnScreens app = WidgetRun.open(view, R.id.widget_cw_root)) {
                StationHostFragment page = app.placePage("Hamburg", StationWeatherFragment.class);
                assertFalse(page.isFavorite());
                assertEquals("10147", page.getStationId());
            }
        }
    }

    /** The view's bounds in the widget, widened by 2 px on each side (texts that touch run together). */
    private static Rect bounds(View widget, int id) {
        View v = widget.findViewById(id);
        Rect r = new Rect(-2, -2, v.getWidth() + 2, v.getHeight() + 2);
        ((ViewGroup) widget).offsetDescendantRectToMyCoords(v, r);
        return r;
    }
}
