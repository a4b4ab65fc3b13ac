package de.weldaro.ixvilin.widgets;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import de.weldaro.ixvilin.ProductIntroFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.util.BillingManager;
import de.weldaro.ixvilin.widgets.valdatro.ValdaTroWidgetConfigActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The widgets' setup while the server has the restricted mode (plan B) on: without a purchase it shows the product intro. */
@RunWith(RobolectricTestRunner.class)
public class WidgetConfigPurchaseTest {

    @Test
    public void configureWithoutPurchaseShowsTheProductIntro() {
        BillingManager billing = BillingManager.getInstance(ApplicationProvider.getApplicationContext());
        billing.setPromoData("Nur mit Kauf: Widgets und Produkte");
        Intent configure = new Intent(ApplicationProvider.getApplicationContext(), ValdaTroWidgetConfigActivity.class)
                .setAction(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        try (ActivityController<ValdaTroWidgetConfigActivity> activity =
                     Robolectric.buildActivity(ValdaTroWidgetConfigActivity.class, configure).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof ProductIntroFragment);
        } finally {
            billing.setPromoData(null);
        }
    }
}
