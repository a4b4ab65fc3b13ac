/*
 * Success callback for a photo-like request. It keeps the user id and liked flag from when the
 * request was made. When the response arrives, it passes them to the like job's response handler
 * with the Unit result and the loader.
 */
package app.userreport.ui;

import app.loader.BaseLoader;
import app.loader.JsonLoader;

import common.Unit;

public final class SubmissionListener implements BaseLoader.SuccessCallback {
    public final UserReportViewModel viewModel;
    public final long userId;
    public final boolean liked;

    public SubmissionListener(UserReportViewModel viewModel, long userId, boolean liked) {
        this.viewModel = viewModel;
        this.userId = userId;
        this.liked = liked;
    }

    @Override
    public final void onResult(Object obj, JsonLoader jsonLoader) {
        UserReportViewModel.LikePhotoJob.onLikeResponse(viewModel, userId, liked, (Unit) obj, jsonLoader);
    }
}
