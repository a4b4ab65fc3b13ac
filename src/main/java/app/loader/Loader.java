package app.loader;

import http.HttpException;

import java.io.IOException;

/**
 * A loader that can answer from its cache or download.
 *
 * @param <T> the type of the loaded result
 */
public interface Loader<T> {

	/** Thrown by {@link #loadCached()} when there is no usable cached copy. */
	class CacheMissException extends IOException {
	}

	/** Answers from the cache only. */
	T loadCached() throws IOException;

	/** Loads from the network (a cache may still answer when the resource is fresh). */
	T download() throws HttpException, IOException;
}
