package de.weldaro.ixvilin.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import app.result.ApiConfig;
import de.weldaro.ixvilin.HomescreenFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.favorite.StationHostFragment;
import de.weldaro.ixvilin.stubserver.StubServer;
import de.weldaro.ixvilin.warnings.WarnScreens;
import de.weldaro.ixvilin.widgets.longtermforecast.LongtermForecastWidgetProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A long-term forecast widget set up on a place in its setup screen shows the place with the warnings the server has for it. */
@RunWith(RobolectricTestRunner.class)
public class LongtermForecastWidgetTest {

    @After
    public void reset() {
        ApiConfig.setBaseUrl(null);
        TimeZone.setDefault(null);
    }

    @Test
    public void updateShowsPlaceAndItsWarnings() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC")); // a device west of Berlin
        try (StubServer server = StubServer.start()) {
            ApiConfig.setBaseUrl(server.baseUrl());
            int id = WidgetRun.place(context, LongtermForecastWidgetProvider.class, 280, 120);
            try (ActivityController<FragmentActivity> setup = WidgetRun.configure(context, LongtermForecastWidgetProvider.class, id)) {
                // the preview of the default place and station (10384) opens without the error box
                WidgetRun.preview(setup.get(), R.id.widget_configure_finish_button);
                assertNotEquals(View.VISIBLE, setup.get().findViewById(R.id.floating_errorbox).getVisibility());
                // the preview lies whole on the phone, its sides not cut off by the screen's margins
                assertTrue(WarnScreens.liesInTheWindow(setup.get().findViewById(R.id.widget_configure_content_layout)));
                // the setup names itself in its toolbar
                assertTrue(WarnScreens.showsText(setup.get().findViewById(R.id.widget_configure_toolbar), context.getString(R.string.widget_setup_longterm_title)));
                // the transparency slider and the click-action spinner are headed as the warning widget's setup heads them
                WidgetRun.assertHeadings(setup.get(), R.id.widget_configure_background_opacity_value, R.id.widget_configure_onclick_action_spinner);
                assertWeekdays(setup.get().findViewById(R.id.widget_configure_widget_holder));
                WidgetRun.pick(setup.get(), R.id.widget_configure_place_choose_text, "München");
                WidgetRun.finish(setup.get(), R.id.widget_configure_finish_button);
                assertEquals(Activity.RESULT_OK, shadowOf(setup.get()).getResultCode());
            }

            View view = WidgetRun.await(context, id,
                    v -> v.findViewById(R.id.widget_longterm_forecast_ort) != null);

            assertNotNull(view.findViewById(R.id.widget_longterm_forecast_ort));
            assertEquals("München", ((TextView) view.findViewById(R.id.widget_longterm_forecast_ort)).getText().toString());
            // warnings_homescreen.json: one warning (black ice, level 2) for München (809162000)
            assertEquals(1, ((ViewGroup) view.findViewById(R.id.widget_longterm_forecast_warnings)).getChildCount());
            assertWeekdays(view);
            assertTrue(WidgetRun.refreshedByItsJob(context, id));

            // set up again on Hamburg, a favourite, with "App öffnen" picked by taps: the tap shows the homescreen alone
            WarnScreens.favourite("Hamburg", false);
            try (ActivityController<FragmentActivity> setup = WidgetRun.configure(context, LongtermForecastWidgetProvider.class, id)) {
                WidgetRun.pick(setup.get(), R.id.widget_configure_place_choose_text, "Hamburg");
                WidgetRun.preview(setup.get(), R.id.widget_configure_finish_button);
                WidgetRun.pickClickAction(setup.get(), R.id.widget_configure_onclick_action_spinner, 0, R.string.action_openhomescreen);
                WidgetRun.finish(setup.get(), R.id.widget_configure_finish_button);
            }
            view = WidgetRun.await(context, id, v -> WarnScreens.showsText(v, "Hamburg"));
            try (WarnScreens app = WidgetRun.open(view, R.id.widget_layout_root)) {
                assertNull(app.activity.getSupportFragmentManager().findFragmentByTag(StationHostFragment.TAG));
                assertEquals(0, app.activity.getSupportFragmentManager().getBackStackEntryCount());
                assertTrue(app.activity.getSupportFragmentManager().findFragmentByTag(HomescreenFragment.Companion.getTAG()).isVisible());
            }
        }
    }

    /**
     * The day columns, today first (the forecast's days are dated in Berlin), are labelled with
     * their days' weekdays, as the device names them.
     */
    private static void assertWeekdays(View widget) {
        ViewGroup days = widget.findViewById(R.id.widget_longterm_forecast_days);
        assertTrue(days.getChildCount() > 0);
        SimpleDateFormat weekday = new SimpleDateFormat("EE", Locale.getDefault());
        weekday.setTimeZone(TimeZone.getTimeZone("Europe/Berlin"));
        long now = System.currentTimeMillis();
        for (int i = 0; i < days.getChildCount(); i++) {
            assertEquals(weekday.format(now + i * 86_400_000L), ((TextView) days.getChildAt(i).findViewById(R.id.widget_longterm_forecast_day)).getText().toString());
        }
    }
}
