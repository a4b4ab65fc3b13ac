/*
 * Checks the short-term forecast widget against a stub server in two ways. The first test goes
 * through the setup activity: it checks the default preview, picks a place, finishes, and reads
 * the drawn widget. The second test skips the setup by saving a ValdaTroWidgetConfig through the
 * controller and calling the provider's update directly. In both tests WidgetRun waits until a
 * chosen view exists, then the place, the station line and the forecast area are read. The @After
 * hook undoes each test's base URL.
 */
package de.weldaro.ixvilin.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.db.MetadataManager;
import de.weldaro.ixvilin.stubserver.StubServer;
import de.weldaro.ixvilin.warnings.WarnScreens;
import de.weldaro.ixvilin.widgets.common.model.ColorScheme;
import de.weldaro.ixvilin.widgets.common.model.WidgetClickAction;
import de.weldaro.ixvilin.widgets.valdatro.ValdaTroWidgetController;
import de.weldaro.ixvilin.widgets.valdatro.ValdaTroWidgetProvider;
import de.weldaro.ixvilin.widgets.valdatro.model.ValdaTroWidgetConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The short-term forecast widget, set up on a place, shows its station's forecast. */
@RunWith(RobolectricTestRunner.class)
public class ValdaTroWidgetTest {

    /**
     * Runs even when an assertion failed, so the stub server's address never outlives its test.
     */
    @After
    public void reset() {
        ApiConfig.setBaseUrl(null);
    }

    @Test
    public void widgetSetUpOnAPlaceShowsItsStationsForecast() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        try (StubServer server = StubServer.start()) {
            // Set before the widget is placed, so the first load of the preview already goes to
            // the stub server.
            ApiConfig.setBaseUrl(server.baseUrl());
            // The 280 dp width fixes how many forecast entries fit (see the count of four below);
            // the 160 dp height keeps the widget below the height at which the graph is drawn.
            int id = WidgetRun.place(context, ValdaTroWidgetProvider.class, 280, 160);
            try (ActivityController<FragmentActivity> setup = WidgetRun.configure(context, ValdaTroWidgetProvider.class, id)) {
                // the preview of the default place and station (10384) opens without the error box
                WidgetRun.preview(setup.get(), R.id.finishWidgetButton);
                // assertNotEquals allows both INVISIBLE and GONE for the error view; only VISIBLE
                // fails.
                assertNotEquals(View.VISIBLE, setup.get().findViewById(R.id.error_view).getVisibility());
                // the preview lies whole on the phone, its sides not cut off by the screen's margins
                assertTrue(WarnScreens.liesInTheWindow(setup.get().findViewById(R.id.content_layout)));
                // the setup names itself in its toolbar
                assertTrue(WarnScreens.showsText(setup.get().findViewById(R.id.toolbar), context.getString(R.string.widget_setup_shortterm_title)));
                // the transparency slider and the click-action spinner are headed as the warning widget's setup heads them
                WidgetRun.assertHeadings(setup.get(), R.id.widgetBackgroundOpacityText, R.id.actionSpinner);
                // Picking Hamburg replaces the default place, so the drawn widget shows Hamburg
                // and its station rather than the preview's place.
                WidgetRun.pick(setup.get(), R.id.chooseOrtTextView, "Hamburg");
                WidgetRun.finish(setup.get(), R.id.finishWidgetButton);
                // RESULT_OK tells the launcher the widget was set up; a cancelled setup would
                // leave a different result code.
                assertEquals(Activity.RESULT_OK, shadowOf(setup.get()).getResultCode());
            }

            // Waits for the station line because it is filled only once the forecast data is in.
            View view = WidgetRun.await(context, id, v -> v.findViewById(R.id.static_edit_forecast_widget_location_station) != null);
            assertEquals("Hamburg", ((TextView) view.findViewById(R.id.static_edit_forecast_widget_location_ort)).getText().toString());
            // The station name is the full text of the view, "Station: " prefix included.
            assertEquals("Station: Hamburg-Fuhlsbüttel",
                    ((TextView) view.findViewById(R.id.static_edit_forecast_widget_location_station)).getText().toString());
            // forecast_mosmix_v3_10147.json: one three-hour entry per 70 dp, its highs 4-5 °C
            ViewGroup entries = view.findViewById(R.id.layout_forecast_widget_bottom_entries);
            // 280 dp wide divided by 70 dp per entry gives 4 entries.
            assertEquals(4, entries.getChildCount());
            String high = ((TextView) entries.getChildAt(0).findViewById(R.id.static_edit_forecast_widget_location_forecast_temp)).getText().toString();
            // The regex accepts exactly "4°" or "5°"; the actual text is the failure message, so a
            // mismatch shows what was drawn.
            assertTrue(high, high.matches("[45]°"));
            // The setup's finish must also have left a refresh job for this widget id.
            assertTrue(WidgetRun.refreshedByItsJob(context, id));
        }
    }

    @Test
    public void updateShowsTheStationForecast() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        try (StubServer server = StubServer.start()) {
            ApiConfig.setBaseUrl(server.baseUrl());
            // large (taller than 150 dp) but below the 174 dp from which the graph is drawn
            int id = WidgetRun.place(context, ValdaTroWidgetProvider.class, 280, 160);
            // Saving the config directly means the update reads station 10382, Berlin's location,
            // OPEN_WEATHER_TAB and the light scheme without any setup screen; the other positional
            // values are passed as they stand.
            ValdaTroWidgetController.Companion.saveConfig(context,
                    new ValdaTroWidgetConfig(id, false, "10382", WidgetRun.berlin(context), false, 1f, false, false,
                            WidgetClickAction.OPEN_WEATHER_TAB, ColorScheme.LIGHT));

            // The provider's update is called for this one id, and the view is returned once the
            // place name view exists.
            View view = WidgetRun.update(context, new ValdaTroWidgetProvider(), id,
                    v -> v.findViewById(R.id.static_edit_forecast_widget_location_ort) != null);

            assertEquals("Berlin", ((TextView) view.findViewById(R.id.static_edit_forecast_widget_location_ort)).getText().toString());
            // The expected station name is read from the metadata database, so the check follows
            // whatever name it holds for 10382.
            String station = MetadataManager.getInstance(context).getDB().getStationName("10382");
            assertEquals("Station: " + station,
                    ((TextView) view.findViewById(R.id.static_edit_forecast_widget_location_station)).getText().toString());
            // The bottom forecast area must be VISIBLE at this size even though the graph is not
            // drawn.
            assertEquals(View.VISIBLE, view.findViewById(R.id.layout_forecast_widget_bottom).getVisibility());
            // the refresh job the provider's update scheduled
            assertTrue(WidgetRun.refreshedByItsJob(context, id));
        }
    }
}
