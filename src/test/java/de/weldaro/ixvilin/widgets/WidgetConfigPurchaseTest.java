/*
 * Checks the ValdaTro widget's setup screen when the billing singleton holds promo data and no
 * purchase has been made. The promo text is set first and the configure intent for widget id 7 is
 * built second, because setup() runs onCreate at once and the container's fragment is checked
 * right after. The test then checks the layout of the product chips, the buy button, that each
 * product page draws, and that a buy tap leaves a purchase still needed. The finally block clears
 * the promo data whether or not an assertion failed.
 */
package de.weldaro.ixvilin.widgets;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;

import de.weldaro.ixvilin.ProductIntroFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.animation.AnimationJourneyTest;
import de.weldaro.ixvilin.warnings.WarnScreens;
import de.weldaro.ixvilin.util.BillingManager;
import de.weldaro.ixvilin.widgets.valdatro.ValdaTroWidgetConfigActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The widgets' setup while the server has the restricted mode (plan B) on: without a purchase it shows the product intro. */
@RunWith(RobolectricTestRunner.class)
public class WidgetConfigPurchaseTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void configureWithoutPurchaseShowsTheProductIntro() {
        BillingManager billing = BillingManager.getInstance(ApplicationProvider.getApplicationContext());
        // Set before the activity is built, because the activity reads the billing state while it
        // is created.
        billing.setPromoData("Nur mit Kauf: Widgets und Produkte");
        Intent configure = new Intent(ApplicationProvider.getApplicationContext(), ValdaTroWidgetConfigActivity.class)
                .setAction(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        // Try-with-resources closes the controller when the block ends, whether the block passes
        // or throws.
        try (ActivityController<ValdaTroWidgetConfigActivity> activity =
                     Robolectric.buildActivity(ValdaTroWidgetConfigActivity.class, configure).setup()) {
            // Runs the tasks posted during setup, such as fragment transactions, so the container
            // holds its final fragment before the lookup.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof ProductIntroFragment);
            // the product chips in two columns, each half the width, within the chip box
            ViewGroup chips = activity.get().findViewById(R.id.productSelection);
            java.util.Set<Integer> columns = new java.util.HashSet<>();
            for (int i = 0; i < chips.getChildCount(); i++) {
                View chip = chips.getChildAt(i);
                columns.add(chip.getLeft());
                // The message is the chip's index. The width check uses integer division, so a
                // 1081 px box expects chips 540 px wide.
                assertTrue(i + "", chip.getWidth() == chips.getWidth() / 2 && chip.getBottom() <= chips.getHeight());
            }
            // More than two chips with exactly two distinct left edges means the chips wrap into
            // rows of two. For example, four chips at left edges 0 and 540 give a set of size 2.
            assertTrue(chips.getChildCount() > 2 && columns.size() == 2);
            // a worded buy button; the description scrolls into the window; a tap on buy leaves the user unpaid
            TextView buy = activity.get().findViewById(R.id.product_intro_buy_plan_b_button);
            assertTrue(buy.length() > 0);
            assertTrue(WarnScreens.scrolledIntoTheWindow(activity.get().findViewById(R.id.productViewPager)));
            // each product's tile (the pager's pages but its last, the placeholder) draws its picture
            ViewPager2 pager = activity.get().findViewById(R.id.productViewPager);
            // Stops one short of the count: with 5 pages the loop visits pages 0 to 3 and skips
            // the placeholder.
            for (int i = 0; i < pager.getAdapter().getItemCount() - 1; i++) {
                // Passing false jumps to the page without a smooth scroll. The idle that follows
                // lets the pager's RecyclerView bind and lay out that page.
                pager.setCurrentItem(i, false);
                shadowOf(Looper.getMainLooper()).idle();
                // The first child of a ViewPager2 is its internal RecyclerView. If the page is not
                // laid out, the view holder is null and the test stops with an exception.
                View page = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(i).itemView;
                View tile = page.findViewById(R.id.tile_product_background_image);
                // The product title is the assertion message, so a failure names the tile that did
                // not draw.
                assertTrue(((TextView) page.findViewById(R.id.tile_product_title)).getText().toString(),
                        tile.getHeight() > 0 && AnimationJourneyTest.inked(WarnScreens.drawn(tile)).right >= 0);
            }
            buy.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The click and the looper run do not complete a purchase, so a purchase is still
            // needed.
            assertTrue(billing.needsPurchase());
        } finally {
            billing.setPromoData(null);
        }
    }
}
