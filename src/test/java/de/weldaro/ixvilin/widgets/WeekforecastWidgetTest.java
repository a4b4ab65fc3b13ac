/*
 * Covers the older week forecast widget, whose setup and refresh go through classes other than the
 * newer widgets use. Its config activity is built by Robolectric directly instead of through
 * WidgetRun.configure. Its refresh runs through WidgetUpdater, with a WidgetUpdateListener tied to
 * a WidgetRefreshServiceNew job. One test adds a Berlin favourite, picks the first row of the
 * config list and updates the provider. The other saves a config by hand while the server is down
 * and checks the failure view and the reschedule flag.
 */
package de.weldaro.ixvilin.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import java.util.ArrayList;

import app.result.ApiConfig;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.shared.general.Favorite;
import de.weldaro.ixvilin.stubserver.StubServer;
import de.weldaro.ixvilin.widget.WeekforecastAppWidgetProvider;
import de.weldaro.ixvilin.widget.WeekforecastWidgetConfigActivity;
import de.weldaro.ixvilin.widget.WidgetRefreshServiceNew;
import de.weldaro.ixvilin.widget.WidgetUpdateListener;
import de.weldaro.ixvilin.widget.WidgetUpdater;
import de.weldaro.ixvilin.widget.model.WeekforecastWidgetConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** The old week forecast widget, set up on a favourite place, shows that place's next seven days. */
@RunWith(RobolectricTestRunner.class)
public class WeekforecastWidgetTest {

    /**
     * Runs after every test, so both resets also happen after a failed assertion.
     */
    @After
    public void reset() throws Exception {
        ApiConfig.setBaseUrl(null);
        // Called next to the URL reset because the first test writes a favourite through
        // StorageManager.
        telmeto.FreshStorage.drop();
    }

    @Test
    public void favouriteChosenInSetupShowsItsWeek() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        try (StubServer server = StubServer.start()) {
            ApiConfig.setBaseUrl(server.baseUrl());
            // Station 10382 is stored under the name "Berlin-Tegel"; the remaining arguments are
            // passed as they stand.
            StorageManager.getInstance(context).addFavorite(
                    new Favorite(0, WidgetRun.berlin(context), "10382", "Berlin-Tegel", false, true), new ArrayList<>());
            int id = WidgetRun.place(context, WeekforecastAppWidgetProvider.class, 400, 120);

            Intent configure = new Intent(context, WeekforecastWidgetConfigActivity.class)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
            // setup() takes the activity through create, start and resume with the widget id in
            // its intent.
            ActivityController<WeekforecastWidgetConfigActivity> setup =
                    Robolectric.buildActivity(WeekforecastWidgetConfigActivity.class, configure).setup();
            // Idling the main looper runs the work the activity posted, so the list of places has
            // its rows before one is clicked.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // The list is taken as the first child of the config frame; a different layout there
            // would break this cast.
            ListView places = (ListView) ((ViewGroup) setup.get().findViewById(R.id.widgetconfig_frame)).getChildAt(0);
            // Clicks the first row, which the test expects to be the Berlin favourite added above.
            places.performItemClick(places.getChildAt(0), 0, 0);
            assertEquals(Activity.RESULT_OK, Shadows.shadowOf(setup.get()).getResultCode());

            // Only the provider's update is called here; the view counts as drawn once the place
            // name view exists.
            View view = WidgetRun.update(context, new WeekforecastAppWidgetProvider(), id,
                    v -> v.findViewById(R.id.widget_longterm_forecast_ort) != null);
            assertEquals("Berlin", ((TextView) view.findViewById(R.id.widget_longterm_forecast_ort)).getText().toString());
            // forecast_mosmix_v3_10382.json holds ten days from yesterday on: seven are shown
            assertEquals(7, ((ViewGroup) view.findViewById(R.id.widget_longterm_forecast_days)).getChildCount());
        }
    }

    /** A refresh job that finds the server down leaves a widget that never showed content with the retry view, and asks to run again. */
    @Test
    public void failedFirstRefreshShowsRetryAndReschedules() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // The server is made unreachable before placing, so the very first refresh fails.
        WidgetRefreshTest.serverDown();
        int id = WidgetRun.place(context, WeekforecastAppWidgetProvider.class, 400, 120);
        // The config is filled field by field and saved, so no setup screen runs before the
        // refresh.
        WeekforecastWidgetConfig config = new WeekforecastWidgetConfig();
        config.widgetId = id;
        config.locationName = "Berlin";
        config.locationId = "811000000";
        config.stationId = "10382";
        WidgetUpdater.saveConfig(context, config);

        // setupService creates the job service on which the listener later reports, and whose
        // shadow holds the reschedule flag.
        WidgetRefreshServiceNew job = Robolectric.setupService(WidgetRefreshServiceNew.class);
        WidgetUpdater updater = new WidgetUpdater(context, id);
        // The listener links the updater's result back to the job, which is how a failed load
        // reaches the job's reschedule flag.
        updater.update(true, new WidgetUpdateListener(job, updater, null));

        // Waits for the failure view, which the widget shows because it never showed content
        // before.
        View view = WidgetRun.await(context, id, v -> v.findViewById(R.id.widget_refresh_failed) != null);
        assertNotNull(view.findViewById(R.id.widget_refresh_failed));
        // The job ended asking to run again, so a later run can retry once the server is
        // reachable.
        assertTrue(Shadows.shadowOf(job).getIsRescheduleNeeded());
    }
}
