/*
 * Large map card for Product.MAPS showing a bitmap from a MapsPresenter. onLayout subscribes the
 * card with its size and onDetach unsubscribes it. Between the two, the start and end of a load
 * show and hide the holder's loading indicator, and each new bitmap is set on the holder. A tap,
 * unless throttled, asks the MainActivity to show the maps product.
 */
package homescreen.items;

import android.graphics.Bitmap;

import app.loader2.AbstractCachedLoader;
import app.loader2.MapsPresenter;
import de.weldaro.ixvilin.HomescreenFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;
import de.weldaro.ixvilin.util.Product;
import de.weldaro.ixvilin.util.ThrottleGuard;

public class MapsItem extends HomescreenAdapter.BigMapItem {

    /**
     * The field is set only in the constructor; the parameter of the same name in onDataChanged
     * shadows it.
     */
    private MapsPresenter presenter;

    public MapsItem(MapsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDataChanged(Bitmap bitmap, AbstractCachedLoader presenter) {
        HomescreenAdapter.MapViewHolder holder = getHolder();
        // Without a bound holder the bitmap is dropped; the item does not keep it.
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
            return;
        }
        // The cast assumes the result of requireActivity() is a MainActivity; any other type throws
        // ClassCastException.
        MainActivity activity = (MainActivity) fragment.requireActivity();
        activity.showProduct(Product.MAPS, true);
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
        return R.string.product_maps;
    }
}
