/*
 * Click listener holding one ImageViewerActivity and passing every click, with its view, to that
 * activity's static onBackClick handler.
 */
package de.weldaro.ixvilin.base;

import android.view.View;

public final class ImageViewerClickListener implements View.OnClickListener {
    public final ImageViewerActivity activity;

    public ImageViewerClickListener(ImageViewerActivity imageViewerActivity) {
        this.activity = imageViewerActivity;
    }

    @Override
    public final void onClick(View view) {
        ImageViewerActivity.onBackClick(this.activity, view);
    }
}
