/*
 * Turns seek-bar time changes into map overlay updates. Each change is handled on a single
 * background thread that searches the primary and then the fallback sections for the frame whose
 * timestamp is latest without passing the requested time. That frame goes to an
 * ImageReadyCallback, and the new time is posted to the main thread. Sections are downloaded by a
 * SectionLoader that startLoading creates and that stopLoading or setSections discards. curTime
 * remembers the last delivered frame, so the same timestamp is not pushed twice.
 */
package de.weldaro.ixvilin.animationen;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import de.weldaro.ixvilin.map.MapOverlay;
import de.weldaro.ixvilin.map.MapProjection;
import de.weldaro.ixvilin.map.ShaderOverlay;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class AnimationenController implements AnimationBar.OnAnimationBarChangeListener {

    /**
     * Called on the controller's background thread with the chosen frame. If it throws
     * IOException, the stack trace is printed and curTime stays unchanged.
     */
    public static interface ImageReadyCallback {
        void onImageReady(ImageHolder image) throws IOException;
    }

    /**
     * Projects the frame's corner coordinates into map units, sets them as the overlay extent and
     * drawable bounds, then hands over the bitmap. The top edge comes from the upper-right
     * latitude and the bottom edge from the lower-left one.
     */
    public static class DefaultImageReadyCallback implements ImageReadyCallback {
        MapOverlay overlay;

        public DefaultImageReadyCallback(MapOverlay overlay) {
            this.overlay = overlay;
        }

        @Override
        public void onImageReady(ImageHolder image) throws IOException {
            // The bitmap is fetched first, so an IOException from the frame leaves the overlay
            // untouched.
            Bitmap bitmap = image.getImage();

            final float minX = MapProjection.lonToX(image.getLowerLeft().lon);
            final float maxY = MapProjection.latToY(image.getUpperRight().lat);
            final float maxX = MapProjection.lonToX(image.getUpperRight().lon);
            final float minY = MapProjection.latToY(image.getLowerLeft().lat);

            overlay.setExtent(minX, maxY, maxX, minY);
            // The int casts truncate fractional map units, so the drawable bounds can be up to one
            // unit smaller than the float extent.
            overlay.getMapDrawable().setBounds((int) minX, (int) maxY, (int) maxX, (int) minY);
            overlay.getMapDrawable().calculateMaxZoom(true);

            overlay.setBitmap(bitmap);
        }
    }

    /**
     * Same extent handling as the plain overlay, but the bitmap is converted with toShaderBitmap
     * first. Its original width and height are captured beforehand and passed along.
     */
    public static class DefaultShaderImageReadyCallback implements ImageReadyCallback {
        ShaderOverlay overlay;

        public DefaultShaderImageReadyCallback(ShaderOverlay overlay) {
            this.overlay = overlay;
        }

        @Override
        public void onImageReady(ImageHolder image) throws IOException {
            Bitmap bitmap = image.getImage();
            // When no bitmap was decoded, w and h stay 0 and the conversion is skipped, so
            // setImage receives null with a size of 0 by 0.
            int w = 0, h = 0;
            if (bitmap != null) {
                w = bitmap.getWidth();
                h = bitmap.getHeight();
                bitmap = overlay.toShaderBitmap(bitmap);
            }

            final float minX = MapProjection.lonToX(image.getLowerLeft().lon);
            final float maxY = MapProjection.latToY(image.getUpperRight().lat);
            final float maxX = MapProjection.lonToX(image.getUpperRight().lon);
            final float minY = MapProjection.latToY(image.getLowerLeft().lat);

            overlay.setExtent(minX, maxY, maxX, minY);
            overlay.getMapDrawable().setBounds((int) minX, (int) maxY, (int) maxX, (int) minY);
            overlay.getMapDrawable().calculateMaxZoom(true);

            overlay.setImage(bitmap, w, h);
        }
    }

    private AnimationControllerCallback callback;
    private SectionLoader sectionLoader;
    /**
     * Timestamp of the last frame handed to imageReadyCallback. It starts at 0 and is also the
     * time retryFailed restarts loading at.
     */
    private long curTime;

    private ImageReadyCallback imageReadyCallback;
    private Context context;
    private Handler handler;
    private Section[] sections;
    private Section[] fallbackSections;
    /**
     * The most recently submitted selection task, kept so that the next seek can cancel it.
     */
    private Future<?> future;
    /**
     * Single thread, so selection tasks never overlap and run in submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public AnimationenController(Context context, ImageReadyCallback imageReadyCallback, AnimationControllerCallback callback) {
        this.context = context;
        this.imageReadyCallback = imageReadyCallback;
        this.callback = callback;
        // Bound to the main looper so that onTimeChanged runs on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Replacing sections drops the current loader. The new sections are only downloaded after the
     * next startLoading call.
     */
    public void setSections(Section[] sections, Section[] fallbackSections) {
        this.sections = sections;
        this.fallbackSections = fallbackSections;
        stopLoading();
    }

    public Section[] getSections() {
        return sections;
    }

    /**
     * Does nothing if a loader already exists or no sections are set. Fallback sections are never
     * handed to the loader; they are only searched.
     */
    public void startLoading(long time) {
        if (sectionLoader == null && this.sections != null) {
            sectionLoader = new SectionLoader(this, context, sections, callback);
            sectionLoader.setTime(time);
            sectionLoader.startLoading();
        }
    }

    /**
     * Without a loader, one is first created at curTime. The loader then clears every section
     * error and restarts its task.
     */
    public void retryFailed() {
        if (sectionLoader == null) {
            startLoading(curTime);
        }
        sectionLoader.retryFailed();
    }

    public void stopLoading() {
        if (sectionLoader != null) {
            sectionLoader.stopLoading();
            // Clearing the field lets the next startLoading build a fresh loader.
            sectionLoader = null;
        }
    }

    @Override
    public void onSeekBarChanged(final long time, boolean isMoving) {
        if (future != null) {
            // cancel(false) only drops a task that has not started yet; a task already running
            // finishes its selection.
            future.cancel(false);
        }
        future = executor.submit(new Runnable() {
            @Override
            public void run() {
                if (sectionLoader != null) {
                    // Updating the loader's time steers its next download toward the sections
                    // around the new position.
                    sectionLoader.setTime(time);
                }
                if (sections != null) {
                    ImageHolder best = null;
                    for (Section section : sections) {
                        ImageHolder checkForBest = section.getBestMatchingImage(time);
                        // A candidate replaces best only if it is strictly later and not after
                        // time. For a request at 1200 with a primary frame at 1000, a fallback at
                        // 1100 wins, while a fallback at 1000 or 1300 is ignored. While best is
                        // null, any result, including null, is taken.
                        if (best == null || (checkForBest != null && checkForBest.getTime() > best.getTime() && checkForBest.getTime() <= time)) {
                            best = checkForBest;
                        }
                    }
                    if (fallbackSections != null) {
                        for (Section section : fallbackSections) {
                            ImageHolder checkForBest = section.getBestMatchingImage(time);
                            if (best == null || (checkForBest != null && checkForBest.getTime() > best.getTime() && checkForBest.getTime() <= time)) {
                                best = checkForBest;
                            }
                        }
                    }
                    // Skipping a frame equal to curTime avoids re-decoding the frame already
                    // shown.
                    if (best != null && best.getTime() != curTime) {
                        try {
                            imageReadyCallback.onImageReady(best);
                            final ImageHolder finalBest = best;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onTimeChanged(finalBest.getTime(), finalBest.isPast());
                                }
                            });
                            // Set only after the callback succeeded, so a frame that threw is
                            // tried again on the next seek.
                            curTime = best.getTime();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }
}
