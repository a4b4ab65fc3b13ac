/*
 * Adapts the untyped success callback of an image task to FlaggedBitmapLoader. It casts the result
 * to Bitmap and the second argument to LoadResult before calling the static deliver.
 */
package app.loader2;

import android.graphics.Bitmap;

import app.loader.ImageTask;
import app.loader.LoadResult;

// Success callback relaying to FlaggedBitmapLoader.deliver.
public final class WarningLoadCallback implements ImageTask.ResultListener {
    public final FlaggedBitmapLoader loader;

    public WarningLoadCallback(FlaggedBitmapLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSuccess(final Object result, Object loadResult) {
        FlaggedBitmapLoader.deliver(this.loader, (Bitmap) result, (LoadResult) loadResult);
    }
}
