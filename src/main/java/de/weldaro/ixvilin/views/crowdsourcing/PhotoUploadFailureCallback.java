/*
 * Error callback for a BaseLoader image load that hands the exception, together with the coroutine
 * scope, photo view, request, image loader, Job and H_2 value captured at construction, to
 * CrowdsourcingPhotoView.handleLoadFailure.
 */
package de.weldaro.ixvilin.views.crowdsourcing;

import G7.H_2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

import app.loader.BaseLoader;
import app.loader.ImageLoader;
import app.loader.ImageRequest;

public final class PhotoUploadFailureCallback implements BaseLoader.ErrorCallback {
    public final CoroutineScope task;
    public final CrowdsourcingPhotoView photoView;
    public final ImageRequest request;
    public final ImageLoader listener;
    public final Job callback;
    public final H_2 result;

    public PhotoUploadFailureCallback(CoroutineScope coroutineScope, CrowdsourcingPhotoView photoView, ImageRequest imageRequest, ImageLoader imageLoader, Job taskId, H_2 photoData) {
        this.task = coroutineScope;
        this.photoView = photoView;
        this.request = imageRequest;
        this.listener = imageLoader;
        this.callback = taskId;
        this.result = photoData;
    }

    /**
     * The captured values go to the static handler in the same order as the constructor arguments.
     */
    @Override
    public final void onError(Exception exc) {
        CrowdsourcingPhotoView.handleLoadFailure(this.task, this.photoView, this.request, this.listener, this.callback, this.result, exc);
    }
}
