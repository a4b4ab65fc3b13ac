package de.weldaro.ixvilin.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import app.result.ApiConfig;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.stubserver.StubServer;
import de.weldaro.ixvilin.widgets.warning.WarningWidgetProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * J52: a warning widget set up on a place picked in its setup screen, in the colour scheme and
 * with the tap action chosen there, lists the warnings the server has for it, or says there are none.
 */
@RunWith(RobolectricTestRunner.class)
public class WarningWidgetTest {

    @After
    public void reset() {
        ApiConfig.setBaseUrl(null);
    }

    /** Places the widget, sets it up on the place and returns its list once drawn. */
    private static ViewGroup setUpOn(Context context, String place) throws Exception {
        int id = WidgetRun.place(context, WarningWidgetProvider.class, 220, 120);
        try (ActivityController<FragmentActivity> setup = WidgetRun.configure(context, WarningWidgetProvider.class, id)) {
            // the preview of the default place opens without the error box
            WidgetRun.preview(setup.get(), R.id.finish_widget_button);
            assertNotEquals(View.VISIBLE, setup.get().findViewById(R.id.widget_configuration_error).getVisibility());
            WidgetRun.pick(setup.get(), R.id.ort_text, place);
            // the dark colour scheme and "open the app" as the tap's action, chosen by taps (scrolled to)
            setup.get().findViewById(R.id.widget_color_scheme_dark).performClick();
            // the screen settles first: a spinner laid out off screen closes its list
            shadowOf(Looper.getMainLooper()).idle();
            View spinner = setup.get().findViewById(R.id.widget_click_action_selector);
            spinner.requestRectangleOnScreen(new Rect(0, 0, spinner.getWidth(), spinner.getHeight()), true);
            spinner.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ListView actions = (ListView) shadowOf((Application) context).getLatestPopupWindow().getContentView();
            assertEquals(context.getString(R.string.action_openhomescreen), actions.getAdapter().getItem(0));
            actions.performItemClick(null, 0, 0);
            WidgetRun.finish(setup.get(), R.id.finish_widget_button);
            assertEquals(Activity.RESULT_OK, shadowOf(setup.get()).getResultCode());
        }
        View view = WidgetRun.await(context, id, v -> v.findViewById(R.id.widgetWarningList) != null
                && ((ViewGroup) v.findViewById(R.id.widgetWarningList)).getChildCount() > 0);
        TextView name = view.findViewById(R.id.widget_location_text);
        assertEquals(place, name.getText().toString());
        assertEquals(context.getColor(R.color.widget_text_darkmode), name.getCurrentTextColor());
        // a tap on the widget opens the app's start
        view.findViewById(R.id.widget_main_layout).performClick();
        assertEquals("ACTION_SHOW_LAUNCHER", shadowOf((Application) context).getNextStartedActivity().getAction());
        assertTrue(WidgetRun.refreshedByItsJob(context, id));
        return view.findViewById(R.id.widgetWarningList);
    }

    @Test
    public void widgetSetUpOnAPlaceListsItsWarnings() throws Exception {
        try (StubServer server = StubServer.start()) {
            ApiConfig.setBaseUrl(server.baseUrl());
            ViewGroup list = setUpOn(ApplicationProvider.getApplicationContext(), "Berlin");
            // the one warning of 811000000 (black ice) with its valid time
            assertEquals(1, list.getChildCount());
            TextView validTime = list.getChildAt(0).findViewById(R.id.widget_valid_time_text);
            assertNotNull(validTime);
            assertTrue(validTime.getText().toString(), validTime.getText().length() > 0);
        }
    }

    @Test
    public void placeWithoutWarningsShowsTheNoWarningsRow() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        try (StubServer server = StubServer.start()) {
            ApiConfig.setBaseUrl(server.baseUrl());
            ViewGroup list = setUpOn(context, "Hamburg");
            assertEquals(1, list.getChildCount());
            assertEquals(context.getString(R.string.widget_no_warnings_text), ((TextView) list.getChildAt(0)).getText().toString());
        }
    }
}
