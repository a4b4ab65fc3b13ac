/*
 * Click listener that holds a PurchaseViewHolder. Each click goes to
 * PurchaseViewHolder.onMenuClick with that holder and the clicked view, so this class carries no
 * behaviour itself.
 */
package app.homescreen.listeners;

import android.view.View;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;

public final class MenuClickListener implements View.OnClickListener {
    public final HomescreenAdapter.PurchaseViewHolder holder;

    public MenuClickListener(HomescreenAdapter.PurchaseViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        HomescreenAdapter.PurchaseViewHolder.onMenuClick(this.holder, v);
    }
}
