/*
 * Tests how widgets are refreshed: the controller factory rejects an unknown type, an unplaced id
 * is not refreshed, and a forced refresh against an unreachable server leaves the widget showing
 * its error view. A retry, either through the refresh receiver or a tap on that view, then loads
 * from a running StubServer. The only shared state is ApiConfig's base URL. Each failing test
 * points it at a closed port before placing widgets, switches it to a live stub server before the
 * retry, and the @After method clears it.
 */
package de.weldaro.ixvilin.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import app.result.ApiConfig;
import app.widgets.controller.WidgetControllerFactory;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.stubserver.StubServer;
import de.weldaro.ixvilin.widgets.common.ManualWidgetRefreshReceiver;
import de.weldaro.ixvilin.widgets.common.WidgetRefreshService;
import de.weldaro.ixvilin.widgets.common.model.ColorScheme;
import de.weldaro.ixvilin.widgets.common.model.WidgetClickAction;
import de.weldaro.ixvilin.widgets.warning.WarningWidgetProvider;
import de.weldaro.ixvilin.widgets.warning.model.WarningWidgetConfig;
import ixvilin.widgetconfig.WarningWidget;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The refresh rules of widgets/common: unknown types, removed widgets, the error view and its retry tap. */
@RunWith(RobolectricTestRunner.class)
public class WidgetRefreshTest {

    @After
    public void reset() {
        // Clears the base URL so the next test does not inherit a dead port or the address of a
        // stopped stub server.
        ApiConfig.setBaseUrl(null);
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownWidgetTypeIsRejected() {
        // The factory does not know the type name "WeekForecast", so it throws the
        // IllegalArgumentException the annotation expects.
        WidgetControllerFactory.createController("WeekForecast", 1, ApplicationProvider.getApplicationContext());
    }

    @Test
    public void widgetThatIsNotPlacedIsNotRefreshed() {
        // No widget with id 4711 was created through the shadow AppWidgetManager here, so
        // refreshWidget returns false even when the refresh is forced.
        assertFalse(WidgetRefreshService.refreshWidget(ApplicationProvider.getApplicationContext(), 4711, "Warning", true));
    }

    @Test
    public void failedForcedRefreshShowsTheErrorViewAndItsTapRetries() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // Called before placing, because placing a widget refreshes every placed one, and those
        // refreshes must fail as well.
        serverDown();
        int id = placeBerlinWarningWidget(context);

        View error = failedRefresh(context, id);
        assertNotNull(error.findViewById(R.id.widget_refresh_failed));

        // Starts a new stub server, which may listen on a different port. The base URL is switched
        // to it before the retry is sent.
        try (StubServer server = StubServer.start()) {
            ApiConfig.setBaseUrl(server.baseUrl());
            // The receiver reads "widgetid" and "widgettype" from the intent. "Warning" is the
            // same type name that refreshWidget was given.
            Intent retry = new Intent(context, ManualWidgetRefreshReceiver.class)
                    .putExtra("widgetid", id).putExtra("widgettype", "Warning");
            // Calls onReceive directly rather than sending a broadcast, so the retry starts at
            // once.
            new ManualWidgetRefreshReceiver().onReceive(context, retry);
            // Waits up to 500 polls of 20 ms for the warning list to replace the error view.
            View view = WidgetRun.await(context, id, v -> v.findViewById(R.id.widgetWarningList) != null);
            // "Berlin" is the name of the place saved by placeBerlinWarningWidget, which shows
            // that the retry loaded this widget's own config.
            assertEquals("Berlin", ((android.widget.TextView) view.findViewById(R.id.widget_location_text)).getText().toString());
        }
    }

    /** Two widgets fail to refresh; a tap on the first one's error view refreshes that one. */
    @Test
    public void tapOnTheFirstOfTwoErrorViewsRefreshesThatWidget() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        serverDown();
        // Each call takes a fresh widget id and saves its own config.
        int[] ids = {placeBerlinWarningWidget(context), placeBerlinWarningWidget(context)};
        View first = failedRefresh(context, ids[0]);
        // Both widgets end up in the error state. Only the first widget's view is kept for the
        // tap.
        failedRefresh(context, ids[1]);

        try (StubServer server = StubServer.start()) {
            ApiConfig.setBaseUrl(server.baseUrl());
            // The tap goes through the click handler set on the first widget's error view. Waiting
            // on ids[0] shows that the tap refreshes that widget and not the one placed last.
            first.findViewById(R.id.widget_refresh_failed).performClick();
            View view = WidgetRun.await(context, ids[0], v -> v.findViewById(R.id.widgetWarningList) != null);
            assertNotNull(view.findViewById(R.id.widgetWarningList));
        }
    }

    /** Points the app at the stand-in server's port after the server has stopped. */
    static void serverDown() throws Exception {
        // Starting a server and closing it at once yields a port on which nothing listens, so
        // requests to it are refused instead of reaching a server.
        int port;
        try (StubServer server = StubServer.start()) {
            port = server.port();
        }
        // The trailing slash keeps the base URL ending in "/".
        ApiConfig.setBaseUrl("http://127.0.0.1:" + port + "/");
    }

    /** A warning widget placed on the home screen, set up for Berlin. */
    private static int placeBerlinWarningWidget(Context context) {
        // 220 by 120 dp, handed to WidgetRun.place as both the minimum and the maximum size.
        int id = WidgetRun.place(context, WarningWidgetProvider.class, 220, 120);
        // Saved right after placing and before any forced refresh, so the refresh finds Berlin and
        // the OPEN_WARNINGS click action with the light scheme.
        WarningWidget.Companion.saveConfig(context, new WarningWidgetConfig(id, false, WidgetRun.berlin(context), false, 1f, false,
                WidgetClickAction.OPEN_WARNINGS, ColorScheme.LIGHT));
        return id;
    }

    /** A forced refresh with the server down; the widget's view once it shows its error. */
    private static View failedRefresh(Context context, int id) throws Exception {
        // The boolean result is ignored; the outcome is read from the widget's view instead.
        WidgetRefreshService.refreshWidget(context, id, "Warning", true);
        // If the error never shows, await still returns the last view after about 10 s, so the
        // caller's assertion fails rather than this helper.
        return WidgetRun.await(context, id, v -> v.findViewById(R.id.widget_refresh_failed) != null);
    }
}
