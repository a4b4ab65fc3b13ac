/*
 * Click listener that ignores the clicked view and calls notifyImageClick on the
 * CrowdsourcingPhotoView it holds.
 */
package de.weldaro.ixvilin.views.crowdsourcing;

import android.view.View;

public final class PhotoViewClickListener implements View.OnClickListener {
    public final CrowdsourcingPhotoView photoView;

    public PhotoViewClickListener(CrowdsourcingPhotoView photoView) {
        this.photoView = photoView;
    }

    @Override
    public final void onClick(View view) {
        this.photoView.notifyImageClick();
    }
}
