/*
 * Click listener that stores the ReviewViewHolder it is given at construction. On each click it
 * passes that holder and the clicked view to the static onActionClick handler in ReviewViewHolder.
 */
package app.homescreen.listeners;

import android.view.View;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;

public final class ActionClickListener implements View.OnClickListener {
    public final HomescreenAdapter.ReviewViewHolder ratingViewHolder;

    public ActionClickListener(HomescreenAdapter.ReviewViewHolder ratingViewHolder) {
        this.ratingViewHolder = ratingViewHolder;
    }

    @Override
    public final void onClick(View v) {
        HomescreenAdapter.ReviewViewHolder.onActionClick(this.ratingViewHolder, v);
    }
}
