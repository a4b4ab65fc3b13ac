/*
 * Map card for Product.SAISONAL_WALDBRAND that uses two loaders in sequence. onLayout stores the
 * card size and subscribes only to the OverviewLoader. When that loader delivers data, its
 * availability sets the card title, enables or disables the FlaggedBitmapLoader, and subscribes
 * the card to it with the stored size. Bitmaps from the map loader then go to the holder. onDetach
 * unsubscribes from both loaders.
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
import app.loader2.FlaggedBitmapLoader;
import app.loader2.OverviewLoader;

public class SeasonalForestFireItem extends HomescreenAdapter.MapItem implements ProductProvider {

    private FlaggedBitmapLoader mapPresenter;
    private OverviewLoader togglePresenter;

    /**
     * The size is kept from onLayout because the map loader is subscribed later, from
     * onDataChanged, which receives no size.
     */
    private int width;
    private int height;

    public SeasonalForestFireItem(FlaggedBitmapLoader mapPresenter, OverviewLoader togglePresenter) {
        this.mapPresenter = mapPresenter;
        this.togglePresenter = togglePresenter;
    }

    @Override
    public Product getProduct() {
        return Product.SAISONAL_WALDBRAND;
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
            return;
        }
        MainActivity activity = (MainActivity) fragment.requireActivity();
        activity.showProduct(getProduct(), true);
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
    public void onDataChanged(Object data, AbstractCachedLoader presenter) {
        HomescreenAdapter.MapViewHolder holder = getHolder();
        // When no holder is bound the toggle result is dropped too, so for that event the map
        // loader is neither enabled nor subscribed.
        if (null == holder) {
            return;
        }
        if (presenter == togglePresenter) {
            boolean available = togglePresenter.isAvailable();
            if (available) {
                holder.setTitleRes(R.string.product_warning_forestFire);
            } else {
                // When the product is unavailable, the holder gets -1 in place of the title
                // resource.
                holder.setTitleRes(-1);
            }
            mapPresenter.setEnabled(available);
            // This runs on every toggle update, not only when the product is available, so the
            // card subscribes to the map loader even while it is disabled.
            mapPresenter.addListener(this, width, height);
        } else if (presenter == mapPresenter) {
            holder.setBitmap((Bitmap) data);
        }
    }

    @Override
    public void onLayout(int width, int height) {
        this.width = width;
        this.height = height;
        togglePresenter.addListener(this, width, height);
    }

    @Override
    public void onDetach() {
        togglePresenter.removeListener(this);
        mapPresenter.removeListener(this);
    }

    @Override
    public int getTitleResId() {
        return Product.SAISONAL_WALDBRAND.getTitleResourceId();
    }
}
