/*
 * Titled card for Product.WARNUNG_WARNLAGE_BINNENSEE, driven by a NowcastWarningsLoader.
 * Registration follows the card's life: it is added in onLayout with the card's size and removed
 * in onDetach. A load makes the holder blink until the load ends, and each data change gives the
 * holder the current warnings.
 */
package homescreen.items;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;
import de.weldaro.ixvilin.shared.map.WarningEntry;
import de.weldaro.ixvilin.util.Product;

import java.util.List;

import app.loader2.AbstractCachedLoader;
import app.loader2.NowcastWarningsLoader;

public class WarnlageBinnenseeItem extends TitledProductItem {

    private NowcastWarningsLoader presenter;

    public WarnlageBinnenseeItem(NowcastWarningsLoader presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLayout(int width, int height) {
        // The loader receives the card's width and height along with the listener.
        presenter.addListener(this, width, height);
    }

    @Override
    public void onDetach() {
        presenter.removeListener(this);
    }

    @Override
    public Product getProduct() {
        return Product.WARNUNG_WARNLAGE_BINNENSEE;
    }

    @Override
    public void onLoadStart(AbstractCachedLoader providerStartedLoading) {
        HomescreenAdapter.BlinkingViewHolder holder = getHolder();
        // Events that arrive while no holder is bound are ignored.
        if (null == holder) {
            return;
        }
        holder.startBlinking();
    }

    @Override
    public void onDataChanged(List<WarningEntry> warnings, AbstractCachedLoader presenter) {
        HomescreenAdapter.BlinkingViewHolder holder = getHolder();
        if (null == holder) {
            return;
        }
        // Both null and an empty list reach the holder as null.
        if (warnings != null && !warnings.isEmpty()) {
            holder.setWarnings(warnings);
        } else {
            holder.setWarnings(null);
        }

    }

    @Override
    public void onLoadEnd(AbstractCachedLoader providerFinishedLoading) {
        HomescreenAdapter.BlinkingViewHolder holder = getHolder();
        if (null == holder) {
            return;
        }
        holder.stopBlinking();
    }
}
