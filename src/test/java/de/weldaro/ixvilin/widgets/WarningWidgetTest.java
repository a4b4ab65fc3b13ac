package de.weldaro.ixvilin.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
import de.weldaro.ixvilin.widgets.warning.WarningWidgetProvider;
import de.weldaro.ixvilin.widgets.warning.model.WarningWidgetConfig;
import ixvilin.widgetconfig.WarningWidget;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J52: a configured warning widget lists the warnings the server has for its place, or says there are none. */
@RunWith(RobolectricTestRunner.class)
public class WarningWidgetTest {

    @After
    public void reset() {
        ApiConfig.setBaseUrl(null);
    }

    private static View updated(Context context, int id) throws InterruptedException {
        return WidgetRun.update(context, new WarningWidgetProvider(), id,
                v -> v.findViewById(R.id.widgetWarningList) != null
                        && ((ViewGroup) v.findViewById(R.id.widgetWarningList)).getChildCount() > 0);
    }

    @Test
    public void updateListsThePlacesWarnings() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        try (StubServer server = StubServer.start()) {
            ApiConfig.setBaseUrl(server.baseUrl());
            int id = WidgetRun.place(context, WarningWidgetProvider.class, 220, 120);
            WarningWidget.Companion.saveConfig(context, new WarningWidgetConfig(id, false, WidgetRun.BERLIN, false, 1f, false,
                    WidgetClickAction.OPEN_WARNINGS, ColorScheme.LIGHT));

            View view = updated(context, id);

            assertEquals("Berlin", ((TextView) view.findViewById(R.id.widget_location_text)).getText().toString());
            ViewGroup list = view.findViewById(R.id.widgetWarningList);
            assertEquals(1, list.getChildCount());
            // the one warning of 811000000 (black ice) with its valid time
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
            int id = WidgetRun.place(context, WarningWidgetProvider.class, 220, 120);
            WarningWidget.Companion.saveConfig(context, new WarningWidgetConfig(id, false, WidgetRun.HAMBURG, false, 1f, false,
                    WidgetClickAction.OPEN_WARNINGS, ColorScheme.LIGHT));

            ViewGroup list = updated(context, id).findViewById(R.id.widgetWarningList);

            assertEquals(1, list.getChildCount());
            assertEquals(context.getString(R.string.widget_no_warnings_text), ((TextView) list.getChildAt(0)).getText().toString());
        }
    }
}
