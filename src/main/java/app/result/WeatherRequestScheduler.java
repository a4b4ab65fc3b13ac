/*
 * Runs loaders repeatedly by keeping them in a shared list. schedule2 registers a task and starts
 * the first load with listeners that call onRequestLoaded or onRequestFailed, which set a daemon
 * Timer for the next reload. unschedule cancels and removes tasks, and reloadAll fires every task
 * at once. Every iteration over pendingTasks holds the list's lock.
 */
package app.result;

import android.util.Log;

import http.HttpException;
import app.loader.CachedFileLoader;
import app.loader.ImageTask;
import app.loader.LoadResult;
import app.loader.LoaderTask;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WeatherRequestScheduler {
	/**
	 * A synchronizedList guards single calls only, so each loop below also synchronizes on the
	 * list.
	 */
	private static final List<ScheduledTask<?>> pendingTasks = Collections.synchronizedList(new LinkedList<ScheduledTask<?>>());

	/**
	 * Pairs a loader with its LoaderTask and the exact handler objects used for matching, and
	 * holds at most one live timer.
	 */
	private static class ScheduledTask<T> {
		private final LoaderTask<T, CachedFileLoader<T>> task;
		private final CachedFileLoader<T> request;
		private final Object successHandler;
		private final Object errorHandler;

		private final LoadResult.RequestOptions requestOptions;
		private Timer timer;

		private ScheduledTask(LoaderTask<T, CachedFileLoader<T>> task, CachedFileLoader<T> request, Object successHandler, Object errorHandler) {
			this.task = task;
			this.request = request;
			this.successHandler = successHandler;
			this.errorHandler = errorHandler;
			// schedule2 installs fresh options before building the task, so this is the instance
			// that unschedule cancels.
			this.requestOptions = request.getRequestOptions();
		}

		void forceReload() {
			Log.d("WeatherRequestScheduler", "Forced reload " + request.getRequest().getUrl().toString());
			startTimer(0);
		}

		/**
		 * Cancels any earlier timer first, so a task never has two pending reloads. Each Timer is
		 * a daemon with its own thread.
		 */
		void startTimer(long after) {
			cancelTimer();
			timer = new Timer(true);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					Log.d("WeatherRequestScheduler", "Timer fired " + request.getRequest().getUrl().toString());
					// Marks timer-driven loads as not initial; only the load started in schedule2
					// is initial.
					task.setInitial(false);
					task.load(request);
				}
			}, after);
			Log.d("WeatherRequestScheduler", "Timer set to " + after / 1000 + " s " + request.getRequest().getUrl().toString());
		}

		void cancelTimer() {
			if (timer != null) {
				timer.cancel();
				timer.purge();
			}
		}
	}


	public static <T> void schedule2(final CachedFileLoader<T> req, ImageTask.ResultListener<T, LoadResult<T>> successHandler, final ImageTask.ErrorListener errorHandler) {
		LoaderTask<T, CachedFileLoader<T>> t = new LoaderTask<>();
		req.setRequestOptions(new LoadResult.RequestOptions());
		ScheduledTask<T> task = new ScheduledTask<>(t, req, successHandler, errorHandler);
		req.setNoStaleFallback(true);

		// The task is added before t.load, so callbacks from the first load can find it.
		pendingTasks.add(task);

		Log.d("WeatherRequestScheduler", "Scheduled a Task");
		t.setInitial(true);
		t.setSuccessListener(new ScheduledSuccessListener(successHandler, errorHandler));
		t.setErrorListener(new ScheduledFailureListener(req, successHandler, errorHandler));
		t.load(req);
    }

	public static void unschedule(final LoadResult<?> request){
		Log.d("WeatherRequestScheduler", "Unscheduled a Task");
		synchronized (pendingTasks) {
			Iterator<ScheduledTask<?>> it = pendingTasks.iterator();
			while(it.hasNext()){
				ScheduledTask<?> task = it.next();
				// Matches by loader identity and removes every matching task. Cancelling the
				// options also makes fetch skip its staleness check.
				if (request == task.request) {
					task.cancelTimer();
					task.requestOptions.cancel();
					it.remove();
				}
			}
		}
	}

	public static <T> void onRequestLoaded(
			final ImageTask.ResultListener<T,? super LoadResult<T>> successHandler,
			final ImageTask.ErrorListener errorHandler,
			final T result,
			final CachedFileLoader<T> request
	) {
		Log.d("WeatherRequestScheduler", "Loaded " + request.getRequest().getUrl().toString());
		// schedule re-load
		synchronized(pendingTasks) {
			for (ScheduledTask<?> taskObj : pendingTasks) {
				ScheduledTask<T> task = (ScheduledTask<T>) taskObj;
				// Only the first task matching all three identities is rescheduled, then the
				// method returns.
				if (request == task.request && successHandler == task.successHandler && errorHandler == task.errorHandler) {
					// Example: a refresh time 5 minutes ahead gives 300000 ms. If the refresh time
					// has passed, the expiry is used. If both have passed, or the delay is 7 days
					// or more, the task forces revalidation and retries after 120 s.
					long attemptAfter = request.getRefreshTime() - System.currentTimeMillis();
					if (attemptAfter <= 0)
						attemptAfter = request.getExpireTime() - System.currentTimeMillis();
					// Limit to 1 week
					if (attemptAfter > 0 && attemptAfter < 7 * 24 * 60 * 60 * 1000) {
						task.startTimer(attemptAfter);
					} else {
						Log.w("WeatherRequestScheduler", "Forced timer to default backoff " + request.getRequest().getUrl().toString());
						request.setForceRevalidate(true);
						task.startTimer(120 * 1000);
					}

					// The handler runs while the list lock is held. A request with no registered
					// task gets no callback at all.
					successHandler.onSuccess(result, request);
					return;
				}
			}
		}

	}

	public static <T> void onRequestFailed(
			final CachedFileLoader<T> request,
			final ImageTask.ResultListener<T, LoadResult<T>> successHandler,
			final ImageTask.ErrorListener errorHandler,
			final Exception error
	) {
		// HTTP failures are reported and retried after the default backoff.
		synchronized(pendingTasks) {
			for (ScheduledTask taskObj : pendingTasks) {
				final ScheduledTask<T> task = (ScheduledTask<T>) taskObj;
				if (request == task.request && successHandler == task.successHandler && errorHandler == task.errorHandler) {
					// Only HttpException sets a retry. Other errors are reported but leave the
					// task listed with no timer. Unlike onRequestLoaded, every matching task is
					// handled.
					if (error instanceof HttpException) {
						task.startTimer(120 * 1000);
					}
					errorHandler.onError(error);
				}
			}
		}
	}

	/**
	 * forceReload calls startTimer(0), replacing each pending timer with an immediate reload.
	 */
	public static void reloadAll() {
		synchronized (pendingTasks) {
			for (ScheduledTask<?> task : pendingTasks) {
				task.forceReload();
			}
		}
	}
}
