package app.homescreen.listeners;

import android.view.View;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;

/**
 * Click listener that forwards to PurchaseViewHolder.onMenuClick with the holder captured at
 * construction and the clicked view.
 */
public final class MenuClickListener implements View.OnClickListener {
    public final HomescreenAdapter.PurchaseViewHolder onboardingViewHolder;

    public MenuClickListener(HomescreenAdapter.PurchaseViewHolder onboardingViewHolder) {
        this.onboardingViewHolder = onboardingViewHolder;
    }

    @Override
    public final void onClick(View v) {
        HomescreenAdapter.PurchaseViewHolder.onMenuClick(this.onboardingViewHolder, v);
    }
}
