package de.weldaro.ixvilin.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import app.result.ApiConfig;
import app.station.StationWarningFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.db.MetadataManager;
import de.weldaro.ixvilin.favorite.StationHostFragment;
import de.weldaro.ixvilin.shared.map.MetadataDatabase;
import de.weldaro.ixvilin.stubserver.StubServer;
import de.weldaro.ixvilin.warnings.WarnScreens;
import de.weldaro.ixvilin.widgets.warning.WarningWidgetProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A warning widget set up on a place picked in its setup screen, in the colour scheme and
 * with the tap action chosen there, lists the warnings the server has for it, or says there are none;
 * a tap on it opens the place's warnings tab, on its favourite's page when it is one.
 */
@RunWith(RobolectricTestRunner.class)
public class WarningWidgetTest {

    @After
    public void reset() {
        ApiConfig.setBaseUrl(null);
    }

    /**
     * Places the widget, sets it up on the place in the dark colour scheme with "Warnungen öffnen"
     * as the tap's action and returns it once its list is drawn.
     */
    private static View setUpOn(Context context, String place) throws Exception {
        int id = WidgetRun.place(context, WarningWidgetProvider.class, 220, 120);
        try (ActivityController<FragmentActivity> setup = WidgetRun.configure(context, WarningWidgetProvider.class, id)) {
            // the preview of the default place opens without the error box
            WidgetRun.preview(setup.get(), R.id.finish_widget_button);
            assertNotEquals(View.VISIBLE, setup.get().findViewById(R.id.widget_configuration_error).getVisibility());
            WidgetRun.pick(setup.get(), R.id.ort_text, place);
            // the dark colour scheme and "Warnungen öffnen" as the tap's action, chosen by taps (scrolled to)
            setup.get().findViewById(R.id.widget_color_scheme_dark).performClick();
            WidgetRun.pickClickAction(setup.get(), R.id.widget_click_action_selector, 1, R.string.widget_settings_action_open_warnings);
            WidgetRun.finish(setup.get(), R.id.finish_widget_button);
            assertEquals(Activity.RESULT_OK, shadowOf(setup.get()).getResultCode());
        }
        View view = WidgetRun.await(context, id, v -> v.findViewById(R.id.widgetWarningList) != null
                && ((ViewGroup) v.findViewById(R.id.widgetWarningList)).getChildCount() > 0);
        TextView name = view.findViewById(R.id.widget_location_text);
        assertEquals(place, name.getText().toString());
        assertEquals(context.getColor(R.color.widget_text_darkmode), name.getCurrentTextColor());
        assertTrue(WidgetRun.refreshedByItsJob(context, id));
        return view;
    }

    @Test
    public void widgetSetUpOnAPlaceListsItsWarnings() throws Exception {
        try (StubServer server = StubServer.start()) {
            ApiConfig.setBaseUrl(server.baseUrl());
            View widget = setUpOn(ApplicationProvider.getApplicationContext(), "Berlin");
            ViewGroup list = widget.findViewById(R.id.widgetWarningList);
            // the one warning of 811000000 (black ice) with its valid time
            assertEquals(1, list.getChildCount());
            TextView validTime = list.getChildAt(0).findViewById(R.id.widget_valid_time_text);
            assertNotNull(validTime);
            assertTrue(validTime.getText().toString(), validTime.getText().length() > 0);
            // Berlin is no favourite: the tap opens its page as the search does, with its first station
            try (WarnScreens app = WidgetRun.open(widget, R.id.widget_main_layout)) {
                StationHostFragment host = app.placePage("Berlin", StationWarningFragment.class);
                assertFalse(host.isFavorite());
                MetadataDatabase db = MetadataManager.getInstance(app.activity).getDB();
                assertEquals(db.getWeatherStationsForCommune(WarnScreens.place("Berlin")).get(0).getStationId(), host.getStationId());
            }
        }
    }

    @Test
    public void placeWithoutWarningsShowsTheNoWarningsRow() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        try (StubServer server = StubServer.start()) {
            ApiConfig.setBaseUrl(server.baseUrl());
            View widget = setUpOn(context, "Hamburg");
            ViewGroup list = widget.findViewById(R.id.widgetWarningList);
            assertEquals(1, list.getChildCount());
            assertEquals(context.getString(R.string.widget_no_warnings_text), ((TextView) list.getChildAt(0)).getText().toString());
            // Hamburg made a favourite: the tap opens its favourite's page
            WarnScreens.favourite("Hamburg", false);
            try (WarnScreens app = WidgetRun.open(widget, R.id.widget_main_layout)) {
                assertTrue("the favourite's page", app.placePage("Hamburg", StationWarningFragment.class).isFavorite());
            }
        }
    }

    /** The setup's first load fails (the server down): the dark scheme picked then shows on the widget set up after the retry. */
    @Test
    public void colourSchemePickedAfterAFailedFirstLoadIsKept() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        WidgetRefreshTest.serverDown();
        int id = WidgetRun.place(context, WarningWidgetProvider.class, 220, 120);
        try (ActivityController<FragmentActivity> setup = WidgetRun.configure(context, WarningWidgetProvider.class, id)) {
            View error = setup.get().findViewById(R.id.widget_configuration_error);
            for (int i = 0; i < 500 && error.getVisibility() != View.VISIBLE; i++, Thread.sleep(20)) WarnScreens.idle();
            assertEquals(View.VISIBLE, error.getVisibility());
            setup.get().findViewById(R.id.widget_color_scheme_dark).performClick();
            try (StubServer server = StubServer.start()) {
                ApiConfig.setBaseUrl(server.baseUrl());
                error.findViewById(R.id.d_error_retry).performClick();
                WidgetRun.finish(setup.get(), R.id.finish_widget_button);
                View widget = WidgetRun.await(context, id, v -> v.findViewById(R.id.widget_location_text) != null);
                assertEquals(context.getColor(R.color.widget_text_darkmode), ((TextView) widget.findViewById(R.id.widget_location_text)).getCurrentTextColor());
            }
        }
    }
}
