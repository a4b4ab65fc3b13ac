package app.homescreen.listeners;

import android.view.View;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;

/**
 * Click listener that forwards to ReviewViewHolder.onLaterClick with the holder captured at
 * construction and the clicked view.
 */
public final class ReviewLaterClickListener implements View.OnClickListener {
    public final HomescreenAdapter.ReviewViewHolder holder;

    public ReviewLaterClickListener(HomescreenAdapter.ReviewViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        HomescreenAdapter.ReviewViewHolder.onLaterClick(this.holder, v);
    }
}
