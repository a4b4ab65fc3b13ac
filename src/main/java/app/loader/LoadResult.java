package app.loader;

import http.HttpException;

import java.io.IOException;

/**
 * Something a loader can fetch in the background: {@link #fetch()} returns the data or throws.
 * A result that could only be served from an outdated copy (the download failed) is stale;
 * loaders report a stale result as an error unless they are told to suppress it.
 *
 * @param <T> the type of the data
 */
public abstract class LoadResult<T> {

	private volatile boolean stale;
	private volatile boolean loadedFromCache;
	private volatile RequestOptions requestOptions;
	private final Canceller canceller = new Canceller();

	/** Loads the data; runs on a worker thread. */
	public abstract T fetch() throws HttpException, IOException;

	public boolean isStale() {
		return stale;
	}

	protected void setStale(boolean stale) {
		this.stale = stale;
	}

	/** Whether the data of the last fetch came from the cache instead of the network. */
	public boolean isLoadedFromCache() {
		return loadedFromCache;
	}

	protected void setLoadedFromCache(boolean loadedFromCache) {
		this.loadedFromCache = loadedFromCache;
	}

	public RequestOptions getRequestOptions() {
		return requestOptions;
	}

	public void setRequestOptions(RequestOptions requestOptions) {
		this.requestOptions = requestOptions;
	}

	/** The handle that cancels this result's loading, from any thread. */
	public Canceller getCanceller() {
		return canceller;
	}

	/** Whether {@link #getCanceller()} was used. */
	public boolean isCancelled() {
		return canceller.isCancelled();
	}

	/**
	 * Cancels a loading; a loader checks it between its steps and stops without delivering.
	 */
	public static class Canceller {
		private volatile boolean cancelled;

		public void cancel() {
			cancelled = true;
		}

		public boolean isCancelled() {
			return cancelled;
		}
	}

	/**
	 * Options a scheduler keeps with a scheduled request; cancelling them keeps a finished load
	 * from being delivered.
	 */
	public static class RequestOptions {
		private volatile boolean cancelled;

		public void cancel() {
			cancelled = true;
		}

		public boolean isCancelled() {
			return cancelled;
		}
	}

	/** Checks on the freshness of a result. */
	public static final class Validity {
		private Validity() {
		}

		/** A null result is not stale. */
		public static boolean isStale(LoadResult<?> result) {
			return result != null && result.isStale();
		}
	}
}
