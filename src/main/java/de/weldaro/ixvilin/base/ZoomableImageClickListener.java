/*
 * Click listener bound to one ZoomableImageViewerActivity, forwarding each click and its view to
 * the activity's static onBackClicked handler.
 */
package de.weldaro.ixvilin.base;

import android.view.View;

public final class ZoomableImageClickListener implements View.OnClickListener {
    public final ZoomableImageViewerActivity activity;

    public ZoomableImageClickListener(ZoomableImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ZoomableImageViewerActivity.onBackClicked(this.activity, view);
    }
}
