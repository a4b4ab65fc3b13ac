package imageloader

import app.loader.CachedFileLoader
import app.loader.ImageTask

/**
 * One load of a cached-file loader (a map image of the product widget) on the loaders' shared
 * pool, its result and error handlers given as lambdas. Both handlers run on the main thread.
 */
class ImageLoaderBuilder<T> {
    private var cacheEnabled = true
    private var successHandler: ((T, CachedFileLoader<T>) -> Unit)? = null
    private var errorHandler: ((Exception) -> Unit)? = null

    fun setCacheEnabled(enabled: Boolean) {
        cacheEnabled = enabled
    }

    fun onSuccess(handler: (T, CachedFileLoader<T>) -> Unit) {
        successHandler = handler
    }

    fun onError(handler: (Exception) -> Unit) {
        errorHandler = handler
    }

    /**
     * Without the cache the file is always downloaded; a cached copy is neither revalidated nor
     * used as a fallback.
     */
    fun load(loader: CachedFileLoader<T>) {
        if (!cacheEnabled) {
            loader.setNoStaleFallback(true)
        }
        ImageTask<T, CachedFileLoader<T>>()
            .setSuccessCallback { result, request -> successHandler?.invoke(result, request) }
            .setErrorCallback { e -> errorHandler?.invoke(e) }
            .load(loader)
    }
}
