/*
 * Base for map cards that show one bitmap from a single loader for a Product. The item registers
 * with the loader at its size in onSizeChanged and removes itself in onRecycle. It binds updates
 * as a Bitmap, and on a tap it asks MainActivity to show the product unless throttled. The title
 * resource id is fixed in the constructor.
 */
package homescreen.items;

import android.graphics.Bitmap;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;
import de.weldaro.ixvilin.util.Product;
import de.weldaro.ixvilin.HomescreenFragment;
import de.weldaro.ixvilin.util.ThrottleGuard;

import app.loader2.AbstractCachedLoader;

public abstract class ProductBitmapItem extends HomescreenAdapter.MapItem implements ProductProvider {

    private AbstractCachedLoader dataSource;
    private int titleResId;

    public ProductBitmapItem(AbstractCachedLoader dataSource, boolean isAnimated) {
        // getProduct is called from the superclass constructor, before subclass fields are set.
        titleResId = getProduct().getTitleResourceId(isAnimated);
        // Only for Product.WARNUNG_WARNMONITOR in its animated form is the title replaced by
        // R.string.wme_title; with isAnimated false the product's own title is kept.
        if (getProduct() == Product.WARNUNG_WARNMONITOR && isAnimated) {
            titleResId = R.string.wme_title;
        }
        this.dataSource = dataSource;
    }

    public ProductBitmapItem(AbstractCachedLoader dataSource) {
        titleResId = getProduct().getTitleResourceId();
        this.dataSource = dataSource;
    }

    @Override
    public void onPause(AbstractCachedLoader source) {
        HomescreenAdapter.MapViewHolder holder = getHolder();
        if (holder == null) return;
        holder.pauseUpdates();
    }

    @Override
    public void onResume(AbstractCachedLoader source) {
        HomescreenAdapter.MapViewHolder holder = getHolder();
        if (holder == null) return;
        holder.resumeUpdates();
    }

    @Override
    public void onUpdate(Object data, AbstractCachedLoader source) {
        HomescreenAdapter.MapViewHolder holder = getHolder();
        if (holder == null) return;
        // Every update is cast to Bitmap, so the loader must deliver Bitmap data.
        holder.setBitmap((Bitmap) data);
    }

    @Override
    public void onSizeChanged(int width, int height) {
        dataSource.addListener(this, width, height);
    }

    @Override
    public void onClick(HomescreenFragment fragment) {
        if (ThrottleGuard.isThrottled())
            return;

        ((MainActivity) fragment.requireActivity()).showProduct(getProduct(), true);
    }

    @Override
    public int getTitleResId() {
        return titleResId;
    }

    @Override
    public void onRecycle() {
        dataSource.removeListener(this);
    }
}
