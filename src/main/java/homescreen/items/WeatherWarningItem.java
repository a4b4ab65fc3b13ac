/*
 * Large map card fed by a RadarTileLoader and titled with product_warning_radar. onLayout
 * subscribes the card with its width and height, and onDetach unsubscribes it. Between the two,
 * the loader's callbacks drive the bound MapViewHolder: a load shows and then hides its loading
 * indicator, and new data replaces its bitmap. A tap opens Product.WEATHER_WARNING through
 * MainActivity unless ThrottleGuard is throttling.
 */
package homescreen.items;

import android.graphics.Bitmap;

import de.weldaro.ixvilin.HomescreenFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;
import de.weldaro.ixvilin.util.Product;
import de.weldaro.ixvilin.util.ThrottleGuard;

import app.loader2.AbstractCachedLoader;
import app.loader2.RadarTileLoader;

public class WeatherWarningItem extends HomescreenAdapter.BigMapItem {

    private RadarTileLoader presenter;

    public WeatherWarningItem(RadarTileLoader presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDataChanged(Bitmap bitmap, AbstractCachedLoader presenter) {
        HomescreenAdapter.MapViewHolder holder = getHolder();
        // Callbacks that arrive with no bound holder are dropped; the item does not keep the
        // bitmap.
        if (null == holder) {
            return;
        }
        holder.setBitmap(bitmap);
    }

    @Override
    public void onLoadStart(AbstractCachedLoader providerStartedLoading) {
        HomescreenAdapter.MapViewHolder holder = getHolder();
        if (null == holder) {
            return;
        }
        holder.showLoading();
    }

    @Override
    public void onClick(HomescreenFragment fragment) {
        if (ThrottleGuard.isThrottled()) {
            // A throttled tap returns before the activity is touched.
            return;
        }
        // The cast assumes the result of requireActivity() is a MainActivity; any other type throws
        // ClassCastException.
        MainActivity activity = (MainActivity) fragment.requireActivity();
        activity.showProduct(Product.WEATHER_WARNING, true);
    }

    @Override
    public void onLoadEnd(AbstractCachedLoader providerFinishedLoading) {
        HomescreenAdapter.MapViewHolder holder = getHolder();
        if (null == holder) {
            return;
        }
        holder.hideLoading();
    }

    @Override
    public void onLayout(int width, int height) {
        presenter.addListener(this, width, height);
    }

    @Override
    public void onDetach() {
        presenter.removeListener(this);
    }

    @Override
    public int getTitleResId() {
        return R.string.product_warning_radar;
    }
}
