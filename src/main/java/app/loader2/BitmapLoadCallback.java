/*
 * Adapts the untyped success callback of an image task to BitmapLoader: it casts the result to
 * Bitmap and the second argument to LoadResult before handing both on.
 */
package app.loader2;

import android.graphics.Bitmap;

import app.loader.ImageTask;
import app.loader.LoadResult;

// Success callback relaying to BitmapLoader.deliver.
public final class BitmapLoadCallback implements ImageTask.ResultListener {
    public final BitmapLoader loader;

    public BitmapLoadCallback(BitmapLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSuccess(final Object result, Object loadResult) {
        BitmapLoader.deliver(this.loader, (Bitmap) result, (LoadResult) loadResult);
    }
}
