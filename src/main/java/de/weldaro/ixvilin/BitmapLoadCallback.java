/*
 * Success listener for an image task. It casts the untyped result to Bitmap and the metadata to
 * LoadResult, then passes both to WarnmonitorFragment.forwardRadarLoaded.
 */
package de.weldaro.ixvilin;

import android.graphics.Bitmap;

import app.loader.ImageTask;
import app.loader.LoadResult;

public final class BitmapLoadCallback implements ImageTask.ResultListener {
    public final WarnmonitorFragment fragment;

    public BitmapLoadCallback(WarnmonitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object result, Object loadResult) {
        WarnmonitorFragment.forwardRadarLoaded(this.fragment, (Bitmap) result, (LoadResult) loadResult);
    }
}
