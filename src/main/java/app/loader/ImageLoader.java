/*
 * Loads a bitmap into an ImageView, using BitmapCache before fetching. The view's tag records
 * which request owns it, and every callback checks that tag by identity, so a late result cannot
 * overwrite a view that was rebound. There are three paths: a synchronous memory hit, a background
 * read from the cache that falls back to a fetch, and a full fetch whose post-processor stores the
 * file in the cache with an expiry.
 */
package app.loader;

import android.graphics.Bitmap;
import android.text.format.DateUtils;
import android.widget.ImageView;

import app.util2.BitmapCache;
import http.HttpException;

import java.io.IOException;

public class ImageLoader<L extends LoadResult<Bitmap> & WidgetConfigStore> {
    protected BaseLoader.SuccessCallback<Bitmap, L> successCallback;
    protected BaseLoader.ErrorCallback errorCallback;
    /**
     * Zero means no error image; failures then show a transparent colour instead.
     */
    private int errorImageRes = 0;
    private boolean useDiskCache = false;

    private void showBitmap(Bitmap bitmap, L result, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
        if (successCallback != null) {
            successCallback.onSuccess(bitmap, result);
        }
    }

    public void load(final L result, final ImageView imageView) {
        final String absolutePath = result.getFile().getAbsolutePath();
        // Any earlier request for this view loses ownership here, because its callbacks will no
        // longer find their own result in the tag.
        imageView.setTag(result);

        // Without disk caching, a memory hit is shown synchronously on the calling thread and no
        // task runs.
        if (!useDiskCache) {
            Bitmap bitmap = BitmapCache.get(absolutePath);
            if (bitmap != null) {
                if (result instanceof CachedFileLoader) {
                    ((CachedFileLoader) result).setLoadedFromCache(true);
                }
                showBitmap(bitmap, result, imageView);
                return;
            }
        } else if (BitmapCache.contains(absolutePath)) {
            // No error callback is set on this task, and its views are null, so a failure here
            // only prints a stack trace and the error image is not shown.
            new ImageTask<Bitmap, LoadResult<Bitmap>>().setSuccessCallback(new BaseLoader.SuccessCallback<Bitmap, LoadResult<Bitmap>>() {
                @Override
                public void onSuccess(Bitmap bitmap, LoadResult<Bitmap> originalResult) {
                    // the view's tag is the outer result, not the wrapping task result
                    if (imageView.getTag() != result) return;
                    showBitmap(bitmap, result, imageView);
                    imageView.setTag(null);
                }
            }).load(new LoadResult<Bitmap>() {
                @Override
                public Bitmap fetch() throws HttpException, IOException {
                    Bitmap bitmap = BitmapCache.get(absolutePath);
                    if (bitmap != null) {
                        if (result instanceof CachedFileLoader) {
                            ((CachedFileLoader) result).setLoadedFromCache(true);
                        }
                        return bitmap;
                    }
                    // On a cache miss the original result is fetched, but nothing on this path
                    // puts it into BitmapCache.
                    return result.fetch();
                }
            });
            return;
        }

        new ImageTask<Bitmap, L>().setPostProcessor(new BaseLoader.PostProcessor<Bitmap, L, Bitmap>() {
            @Override
            public Bitmap process(Bitmap data, L result) {
                // Entries expire at the loader's own expiry time, and one that has already passed
                // is not cached at all.
                if (result instanceof CachedFileLoader) {
                    long expireTime = ((CachedFileLoader) result).getExpireTime();
                    if (expireTime > System.currentTimeMillis()) {
                        BitmapCache.put(absolutePath, result.getFile(), expireTime);
                    }
                } else {
                    // Other results stay cached for one hour: fetched at t ms, the entry expires
                    // at t + 3,600,000 ms.
                    BitmapCache.put(absolutePath, result.getFile(), System.currentTimeMillis() + DateUtils.HOUR_IN_MILLIS);
                }
                return data;
            }
        }).setSuccessCallback(new BaseLoader.SuccessCallback<Bitmap, L>() {
            @Override
            public void onSuccess(Bitmap result, L originalResult) {
                if (imageView.getTag() != originalResult) return;
                showBitmap(result, originalResult, imageView);
                // Clearing the tag makes any further delivery for this request fail the identity
                // check.
                imageView.setTag(null);
            }
        }).setErrorCallback(new BaseLoader.ErrorCallback() {
            @Override
            public void onError(Exception error) {
                if (imageView.getTag() != result) return;
                if (errorImageRes != 0)
                    imageView.setImageResource(errorImageRes);
                else imageView.setImageResource(android.R.color.transparent);
                imageView.setTag(null);
                // The stack trace is printed even when an error callback is also set.
                error.printStackTrace();
                if (errorCallback != null)
                    errorCallback.onError(error);
            }
        }).load(result);
    }

    public ImageLoader<L> setErrorCallback(BaseLoader.ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
        return this;
    }

    public ImageLoader<L> setSuccessCallback(BaseLoader.SuccessCallback<Bitmap, L> successCallback) {
        this.successCallback = successCallback;
        return this;
    }
}
