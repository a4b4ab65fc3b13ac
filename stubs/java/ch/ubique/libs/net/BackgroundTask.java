/*
 * Stand-in for ch.ubique.libs.net.BackgroundTask from the maker's networking library, which no
 * registry serves. Written from its caller (de/weldaro/ixvilin/map/WeatherStationOverlay.java):
 * execute(job) runs the job on a background thread and returns at once.
 */
package ch.ubique.libs.net;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundTask<T> {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public void execute(final Job<T> job) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    job.run();
                } catch (RuntimeException e) {
                    Log.e("BackgroundTask", "job failed", e);
                }
            }
        });
    }
}
