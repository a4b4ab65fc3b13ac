/*
 * Click listener that ignores the clicked view and calls onLikeClicked on the
 * CrowdsourcingPhotoView it was built with.
 */
package de.weldaro.ixvilin.views.crowdsourcing;

import android.view.View;

public final class PhotoCancelClickListener implements View.OnClickListener {
    public final CrowdsourcingPhotoView photoView;

    public PhotoCancelClickListener(CrowdsourcingPhotoView photoView) {
        this.photoView = photoView;
    }

    @Override
    public final void onClick(View view) {
        this.photoView.onLikeClicked();
    }
}
