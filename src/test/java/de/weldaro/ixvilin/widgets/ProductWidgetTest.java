/*
 * Drives the product widget through Robolectric against a local stub server, with ApiConfig
 * pointed at that server before any widget code runs. One test places a 180 by 180 dp widget,
 * selects a product in the config activity's spinner, checks the setup screen's texts and toolbar
 * position, finishes it, and waits until the widget's image view holds a drawable. The other test
 * clicks the location overlay switch twice, once before and once after fine location is granted,
 * and compares the two dialogs' messages. The @After hook hands the base URL back so the next test
 * starts without this test's server address.
 */
package de.weldaro.ixvilin.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import app.result.ApiConfig;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.stubserver.StubServer;
import de.weldaro.ixvilin.views.ToolbarView;
import de.weldaro.ixvilin.widgets.product.ProductWidgetConfigActivity;
import de.weldaro.ixvilin.widgets.product.ProductWidgetProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A product widget placed on the home screen, set up in its config screen (titled, its
 * switches captioned) on the rain radar entry, shows the radar image the server serves, with its title.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductWidgetTest {

    /**
     * Runs after every test, also after a failed assertion, so the reset below happens even when a
     * test ends early.
     */
    @After
    public void reset() {
        // Undoes the setBaseUrl call of the test, since by then the stub server it names has been
        // closed by the try-with-resources block.
        ApiConfig.setBaseUrl(null);
    }

    @Test
    public void configuredWidgetShowsTheRadar() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // The server stays open for the whole try block, because the widget's first drawing and
        // its refresh job both load from it before the block ends.
        try (StubServer server = StubServer.start()) {
            ApiConfig.setBaseUrl(server.baseUrl());
            // The 180 by 180 size given here is what the bitmap width check further down relies
            // on.
            int id = WidgetRun.place(context, ProductWidgetProvider.class, 180, 180);
            try (ActivityController<ProductWidgetConfigActivity> activity = WidgetRun.configure(context, ProductWidgetProvider.class, id)) {
                Spinner products = activity.get().findViewById(R.id.product_selection_spinner);
                // The loop has no break, so if the same label appeared twice the last match would
                // be selected; if it never appears, the spinner keeps its default selection and
                // the later title check would fail.
                for (int i = 0; i < products.getCount(); i++) {
                    // The label is compared to the spinner item itself, so this only matches when
                    // the adapter holds plain strings equal to the resource text.
                    if (context.getString(R.string.product_id_iconset2_warnlage).equals(products.getItemAtPosition(i))) {
                        products.setSelection(i);
                    }
                }
                // the setup in words: its title on top, captioned switches, a worded finish button
                TextView finish = (TextView) WidgetRun.preview(activity.get(), R.id.finish_button);
                assertEquals(context.getString(R.string.widget_create), finish.getText().toString());
                ToolbarView toolbar = activity.get().findViewById(R.id.toolbar);
                assertEquals(context.getString(R.string.widget_setup_product_title), toolbar.getTitle().toString());
                // getLocationInWindow fills x into at[0] and y into at[1]; only y is checked.
                int[] at = new int[2];
                toolbar.getLocationInWindow(at);
                // A y of 0 means the toolbar's top edge sits at the window's top edge, with
                // nothing drawn above it.
                assertEquals(0, at[1]);
                // Each of the three views must show some text; an empty caption on any of them
                // fails the test.
                for (int caption : new int[]{R.id.city_overlay, R.id.gps_overlay_switch, R.id.is_editable_switch}) {
                    assertTrue(((TextView) activity.get().findViewById(caption)).length() > 0);
                }
                // the preview is drawn from the loaded map, then the finish button shows
                WidgetRun.finish(activity.get(), R.id.finish_button);
                // Checked right after finish: the error overlay must be GONE, not merely
                // invisible, once the map has loaded.
                assertEquals(View.GONE, activity.get().findViewById(R.id.floating_loading_error_overlay).getVisibility());

                // The predicate needs both the image view and its drawable, so waiting doesn't
                // stop at a layout whose image is still loading.
                View view = WidgetRun.await(context, id,
                        v -> v.findViewById(R.id.widget_image_view) != null
                                && ((ImageView) v.findViewById(R.id.widget_image_view)).getDrawable() != null);

                ImageView image = view.findViewById(R.id.widget_image_view);
                assertNotNull(image.getDrawable());
                // 180 dp square at Robolectric's mdpi: the thumbnail has the widget's size
                assertEquals(180, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
                // The title shown is the radar title resource, compared to the widget's title text
                // as a string.
                assertEquals(context.getString(R.string.widget_config_radar_title),
                        ((TextView) view.findViewById(R.id.widget_title)).getText().toString());
                // Checks that the widget's refresh was handed to its scheduled job, not only drawn
                // once by the setup.
                assertTrue(WidgetRun.refreshedByItsJob(context, id));
            }
        }
    }

    /** Product widget: location allowed after the location overlay's dialog was turned down once; switched on again, it asks for the background location. */
    @Test
    public void overlayAsksForBackgroundLocationOnceLocationIsAllowed() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        try (StubServer server = StubServer.start()) {
            ApiConfig.setBaseUrl(server.baseUrl());
            int id = WidgetRun.place(context, ProductWidgetProvider.class, 180, 180);
            try (ActivityController<ProductWidgetConfigActivity> activity = WidgetRun.configure(context, ProductWidgetProvider.class, id)) {
                View overlay = activity.get().findViewById(R.id.gps_overlay_switch);
                // The first click, with no location permission granted, is expected to open the
                // info dialog read below.
                overlay.performClick();
                // Idling the main looper lets the click's posted work run, so the dialog exists
                // before getLatestDialog is called.
                ShadowLooper.idleMainLooper();
                AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
                assertEquals(context.getString(R.string.request_permission_gps_push_info),
                        ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
                // Turning the dialog down leaves the switch without a granted permission, so the
                // next click starts from the granted-later state.
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
                ShadowLooper.idleMainLooper();
                // The permission is granted on the Application's shadow, which is the same context
                // the config activity checks through.
                Shadows.shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
                overlay.performClick();
                ShadowLooper.idleMainLooper();
                // getLatestDialog now returns the second dialog; its message must be the
                // background location text, not the first dialog's text again.
                dialog = (AlertDialog) ShadowDialog.getLatestDialog();
                assertEquals(context.getString(R.string.request_permission_gps_tracing_info),
                        ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            }
        }
    }
}
