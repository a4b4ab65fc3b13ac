/*
 * Loader success callback that casts the untyped result to Bitmap and the request to ImageRequest
 * before calling ZoomableImageViewerActivity.onImageLoaded; any other runtime type throws
 * ClassCastException.
 */
package de.weldaro.ixvilin.base;

import android.graphics.Bitmap;

import app.loader.BaseLoader;
import app.loader.ImageRequest;

public final class ZoomableImageLoadListener implements BaseLoader.SuccessCallback {
    public final ZoomableImageViewerActivity activity;

    public ZoomableImageLoadListener(ZoomableImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object bitmap, Object request) {
        ZoomableImageViewerActivity.onImageLoaded(this.activity, (Bitmap) bitmap, (ImageRequest) request);
    }
}
