package lib.async.core.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A {@link Task} that runs its job on a background thread and delivers the result on the main
 * thread.
 */
public class BackgroundTask<T> extends Task<T> {
	private static final ExecutorService executor = Executors.newCachedThreadPool();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	@Override
	public void execute(final Job<T> job) {
		executor.execute(() -> {
			final T result = job.call();
			final ResultCallback<T, Job<T>> callback = resultCallback;
			if (callback != null) {
				mainHandler.post(() -> callback.onResult(result));
			}
		});
	}
}
