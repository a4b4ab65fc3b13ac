/*
 * Map card for Product.POLLEN fed by a PollenOverviewLoader. The loader is registered with the
 * card size in onSizeChanged and removed in onRecycle. Each overview sets the card bitmap and
 * switches the title according to whether the season is over. Pause and resume callbacks from any
 * source pause or resume the holder.
 */
package homescreen.items;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;
import de.weldaro.ixvilin.model.PollenOverview;
import de.weldaro.ixvilin.util.Product;
import de.weldaro.ixvilin.HomescreenFragment;
import de.weldaro.ixvilin.util.ThrottleGuard;

import app.loader2.AbstractCachedLoader;
import app.loader2.PollenOverviewLoader;

public class PollenItem extends HomescreenAdapter.MapItem implements ProductProvider {

    PollenOverviewLoader pollenLoader;

    public PollenItem(PollenOverviewLoader dataSource) {
        pollenLoader = dataSource;
    }

    @Override
    public Product getProduct() {
        return Product.POLLEN;
    }

    @Override
    public void onPause(AbstractCachedLoader source) {
        // The callbacks return early while no holder is bound.
        HomescreenAdapter.MapViewHolder holder = (HomescreenAdapter.MapViewHolder) getHolder();
        if (holder == null) return;
        holder.pauseUpdates();
    }

    @Override
    public void onClick(HomescreenFragment fragment) {
        if (ThrottleGuard.isThrottled())
            return;
        ((MainActivity) fragment.requireActivity()).showProduct(getProduct(), true);
    }

    @Override
    public void onResume(AbstractCachedLoader source) {
        HomescreenAdapter.MapViewHolder holder = (HomescreenAdapter.MapViewHolder) getHolder();
        if (holder == null) return;
        holder.resumeUpdates();
    }

    @Override
    public void onUpdate(Object data, AbstractCachedLoader source) {
        HomescreenAdapter.MapViewHolder holder = (HomescreenAdapter.MapViewHolder) getHolder();
        if (holder == null) return;

        // Only results from pollenLoader are bound; other sources are ignored.
        if (source == pollenLoader) {
            PollenOverview overview = (PollenOverview) data;
            holder.setBitmap(overview.getBitmap());
            // Out of season the title becomes pollen_finished; otherwise setTitleRes receives -1.
            if (overview.isOutOfSeason())
                holder.setTitleRes(R.string.pollen_finished);
            else
                holder.setTitleRes(-1);
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
        pollenLoader.addListener(this, width, height);
    }

    @Override
    public int getTitleResId() {
        // Read from the product on each call rather than cached, unlike ProductBitmapItem.
        return getProduct().getTitleResourceId();
    }

    @Override
    public void onRecycle() {
        pollenLoader.removeListener(this);
    }
}
