/*
 * Completion listener for the ReviewInfo request that keeps the ReviewViewHolder, the
 * ReviewManager and the Activity given at construction. When the task finishes it passes all
 * three, with the task, to ReviewViewHolder.onReviewRequestComplete. The task arrives unchanged
 * whether it succeeded, failed or was cancelled, so the handler must decide what to do with each
 * outcome, using the stored ReviewManager and Activity.
 */
package app.homescreen.listeners;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import android.app.Activity;

import de.weldaro.ixvilin.controller.homescreen.HomescreenAdapter;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class ReviewRequestListener implements OnCompleteListener<ReviewInfo> {
    public final HomescreenAdapter.ReviewViewHolder ratingViewHolder;
    public final ReviewManager reviewManager;
    public final Activity activity;

    public ReviewRequestListener(HomescreenAdapter.ReviewViewHolder ratingViewHolder, ReviewManager reviewManager, Activity activity) {
        this.ratingViewHolder = ratingViewHolder;
        this.reviewManager = reviewManager;
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        HomescreenAdapter.ReviewViewHolder.onReviewRequestComplete(this.ratingViewHolder, this.reviewManager, this.activity, task);
    }
}
