/*
 * Loader error callback that keeps the viewer activity, the image request and the loader, and on
 * failure hands all three plus the exception to ZoomableImageViewerActivity.onImageLoadFailed, so
 * that handler knows which request failed and which loader served it.
 */
package de.weldaro.ixvilin.base;

import app.loader.BaseLoader;
import app.loader.ImageLoader;
import app.loader.ImageRequest;

public final class ZoomableImageErrorListener implements BaseLoader.ErrorCallback {
    public final ZoomableImageViewerActivity activity;
    public final ImageLoader callback;
    public final ImageRequest request;

    public ZoomableImageErrorListener(ZoomableImageViewerActivity activity, ImageRequest request, ImageLoader callback) {
        this.activity = activity;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void onError(Exception exc) {
        ZoomableImageViewerActivity.onImageLoadFailed(this.activity, this.request, this.callback, exc);
    }
}
