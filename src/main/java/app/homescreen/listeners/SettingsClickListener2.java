package app.homescreen.listeners;

import android.view.View;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;

/**
 * Click listener that forwards to ReviewViewHolder.onSettingsClick with the holder captured at
 * construction and the clicked view.
 */
public final class SettingsClickListener2 implements View.OnClickListener {
    public final HomescreenAdapter.ReviewViewHolder holder;

    public SettingsClickListener2(HomescreenAdapter.ReviewViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        HomescreenAdapter.ReviewViewHolder.onSettingsClick(this.holder, v);
    }
}
