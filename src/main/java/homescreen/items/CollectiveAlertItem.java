/*
 * Titled card for Product.SAMMEL_ALARMIERUNG that shows warnings from a CollectiveAlertPresenter.
 * It registers with the presenter on layout and unregisters on detach. While registered, the start
 * and end of a load start and stop the holder's blinking, and each data change hands the warning
 * list to the holder.
 */
package homescreen.items;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;
import de.weldaro.ixvilin.shared.map.WarningEntry;
import de.weldaro.ixvilin.util.Product;

import java.util.List;

import app.loader2.AbstractCachedLoader;
import app.loader2.CollectiveAlertPresenter;

public class CollectiveAlertItem extends TitledProductItem{

    private final CollectiveAlertPresenter presenter;

    public CollectiveAlertItem(CollectiveAlertPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLayout(int width, int height) {
        // Registers with the card's measured size; onDetach must remove this listener again.
        presenter.addListener(this, width, height);
    }

    @Override
    public void onDetach() {
        presenter.removeListener(this);
    }

    @Override
    public Product getProduct() {
        return Product.SAMMEL_ALARMIERUNG;
    }

    @Override
    public int getTitleResId() {
        return R.string.product_collectivealerting;
    }

    @Override
    public void onLoadStart(AbstractCachedLoader providerStartedLoading) {
        HomescreenAdapter.BlinkingViewHolder holder = getHolder();
        // With no bound holder there is no view to update, so the event is dropped.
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
        // A null or an empty list is passed on as null, so the holder sees one form for no
        // warnings.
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
