/*
 * Completion listener for a Task<Void> that keeps the ReviewViewHolder it is given.
 * OnCompleteListener fires on any completion, including success, failure or cancellation, so
 * onRatingTaskComplete receives the finished task and must tell the outcomes apart.
 */
package app.homescreen.listeners;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class RatingTaskListener implements OnCompleteListener<Void> {
    public final HomescreenAdapter.ReviewViewHolder ratingViewHolder;

    public RatingTaskListener(HomescreenAdapter.ReviewViewHolder ratingViewHolder) {
        this.ratingViewHolder = ratingViewHolder;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        HomescreenAdapter.ReviewViewHolder.onRatingTaskComplete(this.ratingViewHolder, task);
    }
}
