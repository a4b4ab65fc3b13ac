/*
 * Click listener that fixes a photo id and index when it is built, so each click calls
 * onLikeButtonClick on the photo view with those stored values.
 */
package de.weldaro.ixvilin.views.crowdsourcing;

import android.view.View;

public final class PhotoItemClickListener implements View.OnClickListener {
    public final CrowdsourcingPhotoView photoView;
    public final long photoId;
    public final int index;

    public PhotoItemClickListener(CrowdsourcingPhotoView crowdsourcingPhotoView, long photoId, int index) {
        this.photoView = crowdsourcingPhotoView;
        this.photoId = photoId;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        this.photoView.onLikeButtonClick(this.photoId, this.index);
    }
}
