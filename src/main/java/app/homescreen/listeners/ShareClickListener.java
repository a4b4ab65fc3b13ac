/*
 * Click listener that stores the ReviewViewHolder given at construction. On each click it calls
 * ReviewViewHolder.onShareClick with that holder and the clicked view, leaving all share handling
 * to the holder class.
 */
package app.homescreen.listeners;

import android.view.View;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;

public final class ShareClickListener implements View.OnClickListener {
    public final HomescreenAdapter.ReviewViewHolder ratingViewHolder;

    public ShareClickListener(HomescreenAdapter.ReviewViewHolder ratingViewHolder) {
        this.ratingViewHolder = ratingViewHolder;
    }

    @Override
    public final void onClick(View v) {
        HomescreenAdapter.ReviewViewHolder.onShareClick(this.ratingViewHolder, v);
    }
}
