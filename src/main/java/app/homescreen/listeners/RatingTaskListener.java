package app.homescreen.listeners;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;
import tasks.CompletionListener;
import tasks.TaskResult;

/**
 * Completion listener that forwards the finished task to ReviewViewHolder.onRatingTaskComplete
 * with the holder captured at construction.
 */
public final class RatingTaskListener implements CompletionListener {
    public final HomescreenAdapter.ReviewViewHolder ratingViewHolder;

    public RatingTaskListener(HomescreenAdapter.ReviewViewHolder ratingViewHolder) {
        this.ratingViewHolder = ratingViewHolder;
    }

    @Override
    public final void onComplete(TaskResult task) {
        HomescreenAdapter.ReviewViewHolder.onRatingTaskComplete(this.ratingViewHolder, task);
    }
}
