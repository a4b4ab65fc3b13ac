package de.weldaro.ixvilin.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.test.core.app.ApplicationProvider;

import app.result.ApiConfig;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.SelectedOrtViewModel;
import de.weldaro.ixvilin.stubserver.StubServer;
import de.weldaro.ixvilin.widgets.warning.WarningWidgetConfigActivity;
import de.weldaro.ixvilin.widgets.warning.WarningWidgetProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J52 setup: the place picked in the search (the activity's SelectedOrtViewModel) is the one the placed widget shows. */
@RunWith(RobolectricTestRunner.class)
public class WarningWidgetConfigTest {

    @After
    public void reset() {
        ApiConfig.setBaseUrl(null);
    }

    @Test
    public void pickedPlaceIsTheWidgetsPlace() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        try (StubServer server = StubServer.start()) {
            ApiConfig.setBaseUrl(server.baseUrl());
            int id = WidgetRun.place(context, WarningWidgetProvider.class, 220, 120);
            Intent configure = new Intent(context, WarningWidgetConfigActivity.class)
                    .setAction(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
            try (ActivityController<WarningWidgetConfigActivity> activity =
                         Robolectric.buildActivity(WarningWidgetConfigActivity.class, configure).create()) {
                // what the place search leaves behind when a place is picked
                new ViewModelProvider(activity.get()).get(SelectedOrtViewModel.class).setSelectedOrt(WidgetRun.HAMBURG);
                activity.start().resume().visible();
                View finish = activity.get().findViewById(R.id.finish_widget_button);
                for (int i = 0; i < 150 && finish.getVisibility() != View.VISIBLE; i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(20);
                }
                assertEquals("Hamburg", ((TextView) activity.get().findViewById(R.id.ort_text)).getText().toString());
                finish.performClick();

                View view = WidgetRun.await(context, id,
                        v -> v.findViewById(R.id.widgetWarningList) != null
                                && ((ViewGroup) v.findViewById(R.id.widgetWarningList)).getChildCount() > 0);
                assertEquals("Hamburg", ((TextView) view.findViewById(R.id.widget_location_text)).getText().toString());
                assertTrue(WidgetRun.refreshedByItsJob(context, id));
            }
        }
    }
}
