/*
 * Success callback for a BaseLoader image load that forwards the loaded result, together with the
 * Job, photo view and request captured at construction, to CrowdsourcingPhotoView.onBitmapLoaded.
 */
package de.weldaro.ixvilin.views.crowdsourcing;

import kotlinx.coroutines.Job;

import android.graphics.Bitmap;

import app.loader.BaseLoader;
import app.loader.ImageRequest;

public final class PhotoLoadCallback implements BaseLoader.SuccessCallback {
    public final Job callback;
    public final CrowdsourcingPhotoView photoView;
    public final ImageRequest request;

    public PhotoLoadCallback(Job callback, CrowdsourcingPhotoView crowdsourcingPhotoView, ImageRequest imageRequest) {
        this.callback = callback;
        this.photoView = crowdsourcingPhotoView;
        this.request = imageRequest;
    }

    /**
     * The loader's two untyped results are cast to Bitmap and ImageRequest; a value of another
     * type throws ClassCastException here.
     */
    @Override
    public final void onSuccess(Object obj, Object obj2) {
        CrowdsourcingPhotoView.onBitmapLoaded(this.callback, this.photoView, this.request, (Bitmap) obj, (ImageRequest) obj2);
    }
}
