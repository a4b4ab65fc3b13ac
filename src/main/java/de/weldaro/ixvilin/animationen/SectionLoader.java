/*
 * Downloads sections one at a time on a shared thread pool. Each pass picks a section and loads it
 * on the worker. It then posts to the main thread either an error report, or a rerun of the
 * controller's frame selection followed by a state-change notice. Passes repeat until nothing is
 * left, the worker is interrupted, or stopLoading clears future. setTime steers which section is
 * picked next.
 */
package de.weldaro.ixvilin.animationen;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import ch.ubique.libs.net.i;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class SectionLoader {
    private Section[] sections;
    private long time;
    private Context context;
    private Handler handler;

    private AnimationenController controller;
    private AnimationControllerCallback callback;

    /**
     * Static, so all loaders share one cached pool.
     */
    public static ExecutorService executor = Executors.newCachedThreadPool();
    private Future<?> future;

    public SectionLoader(AnimationenController controller, Context context, Section[] sections, AnimationControllerCallback callback) {
        this.controller = controller;
        this.context = context;
        this.sections = sections;
        this.callback = callback;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Clears errors on every section, including ones that never failed, so all unloaded sections
     * become candidates again.
     */
    public void retryFailed() {
        for (Section section : sections) {
            section.error = null;
        }
        startLoading();
    }

    public void startLoading() {
        // The handler must exist before the task posts results, which is why it is created before
        // submitting.
        handler = new Handler(Looper.getMainLooper());
        // A task that is still running is reused rather than started a second time.
        if (future == null || future.isDone()) {
            future = executor.submit(loaderTask);
        }
    }

    public void stopLoading() {
        if (future != null) {
            // Interrupting the worker ends the loop after the current pass. The canceller is also
            // cancelled for an in-flight download.
            future.cancel(true);
            future = null;
        }
        loaderTask.cancel();
    }

    SectionLoaderTask loaderTask = new SectionLoaderTask() {

        private i.a canceller;

        @Override
        public void cancel() {
            Log.d("SectionLoader", "cancelled");
            if (canceller != null) {
                canceller.cancel();
                canceller = null;
            }
        }

        @Override
        public void run() {
            Section loadSection;
            // With sections starting at 0, 100 and 200 and time 150, the first pass loads 100, the
            // latest start before the time. The second pass loads 200, the first start at or after
            // it, and the third loads 0.
            do {
                Section latestSection = null;
                loadSection = null;
                for (Section checkSection : sections) {
                    boolean preferredOverBest = false;
                    if (!checkSection.isLoaded() && checkSection.error == null) {
                        // An unloaded section starting at or after time replaces a candidate that
                        // starts before it.
                        if (loadSection != null && loadSection.getStart() < time && checkSection.getStart() >= time) {
                            preferredOverBest = true;
                        }
                        if (loadSection == null || preferredOverBest) {
                            loadSection = checkSection;
                        }
                    }
                    if (checkSection.error == null) {
                        boolean betterLatest = false;
                        // Loaded sections count here too. Once the section just before the time is
                        // loaded, the preferred later section goes next.
                        if (latestSection != null && latestSection.getStart() < checkSection.getStart() && checkSection.getStart() < time) {
                            betterLatest = true;
                        }
                        if (latestSection == null || betterLatest) {
                            latestSection = checkSection;
                        }
                    }
                }
                // the latest section before the current time is loaded first
                if (latestSection != null && !latestSection.isLoaded()) {
                    loadSection = latestSection;
                }

                if (loadSection != null && !Thread.currentThread().isInterrupted()) {
                    canceller = new i.a();
                    loadSection.load(context, canceller);
                    // The failed section now has error set, so the next pass moves on to other
                    // sections.
                    if (loadSection.error != null) {
                        final Exception exception = loadSection.error;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSectionLoadingError(exception);
                            }
                        });
                    } else {
                        // callbacks run on the main thread
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Reruns frame selection so that a freshly loaded section can
                                // replace the frame on screen.
                                controller.onSeekBarChanged(time, false);
                                callback.onSectionLoadingStateChanged();
                            }
                        });
                    }
                }
            } while (loadSection != null && !Thread.currentThread().isInterrupted() && future != null);
        }
    };

    private static interface SectionLoaderTask extends Runnable {
        void cancel();
    }
}
