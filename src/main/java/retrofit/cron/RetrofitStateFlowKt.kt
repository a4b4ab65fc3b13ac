@file:JvmName("RetrofitStateFlowKt")

package retrofit.cron

import cache.age
import cache.date
import cache.expires
import cache.maxAge
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import retrofit2.HttpException
import retrofit2.Response

/**
 * Created on first use, so no thread exists until a flow starts its control loop.
 */
private val lazyDispatcher = lazy(::createDispatcher)

private fun createDispatcher(): ExecutorCoroutineDispatcher {
  // One thread keeps subscription changes strictly ordered across all flows.
  val executor = Executors.newSingleThreadExecutor()
  return executor.asCoroutineDispatcher()
}

/** The dispatcher to use for synchronizing with other routines. */
internal val Dispatchers.Synchrotron: ExecutorCoroutineDispatcher
  get() = lazyDispatcher.value

/**
 * Creates a state flow that loads using the HTTP cache. Reloads once the
 * response has expired, after [cacheDuration] if the server does not
 * specify an expiration (never, if it is null), waiting at least
 * [defaultRefreshBackoff] if the server does not specify a cache age.
 * [cancellationTimeout] is the delay before loading is cancelled once the
 * flow is no longer collected.
 */
fun <T> retrofitStateFlow(
  context: CoroutineContext = Dispatchers.Default,
  cacheDuration: Long? = null,
  defaultRefreshBackoff: Long = TimeUnit.SECONDS.toMillis(10),
  cancellationTimeout: Long = 2_000L,
  request: suspend (cacheControl: String?) -> Response<T>
): DelegatingStateFlow<LoadState<T>> = RetrofitStateFlowImpl<LoadState<T>>(
  context,
  cancellationTimeout,
  MutableStateFlow(LoadState.Loading)
) { forceLoad ->
  try {
    // Resets to Loading each run so a retry clears a previous Error.
    publish(LoadState.Loading)
    var repeat = true
    if (forceLoad) {
      // Force an initial update from the network.
      repeat = loadAndWait(
        request = request,
        cacheControl = "no-cache",
        defaultRefreshInterval = cacheDuration,
        defaultRefreshBackoff = defaultRefreshBackoff
      )
    } else {
      // Start with the cached response, if there is one.
      try {
        // Result is discarded: a cached response only shows data early, and a missing cache entry
        // or HTTP error is ignored before the network loop.
        loadAndWait(
          request = request,
          cacheControl = "only-if-cached",
          defaultRefreshInterval = 0,
          defaultRefreshBackoff = 0
        )
      } catch (e: HttpException) {
        // Ignored
      } catch (e: IOException) {
        // Ignored
      }
    }
    // Stops once loadAndWait returns false, meaning no expiry and a null defaultRefreshInterval.
    while (repeat) {
      // Read updates from the local cache, refreshing from the internet
      // as-needed.
      repeat = loadAndWait(
        request = request,
        cacheControl = null,
        defaultRefreshInterval = cacheDuration,
        defaultRefreshBackoff = defaultRefreshBackoff
      )
    }
  } catch (e: CancellationException) {
    // Ignored
  } catch (e: Exception) {
    // Any non-cancellation failure ends the loop; only retry starts loading again.
    publish(LoadState.Error(
      exception = e,
      retry = { restartLoading() }
    ))
  }
}

/** Perform the request, publish the result and wait until the next refresh is due. */
private suspend fun <T> RetrofitStateFlowImpl<LoadState<T>>.loadAndWait(
  request: suspend (cacheControl: String?) -> Response<T>,
  cacheControl: String?,
  defaultRefreshInterval: Long?,
  defaultRefreshBackoff: Long
): Boolean {
  val response = request(cacheControl)
  if (response.isSuccessful) {
    // Body may be null for an empty response and is still published as T.
    @Suppress("UNCHECKED_CAST")
    val result = response.body() as T
    publish(LoadState.Result(result))
    // max-age wins over Expires; either is treated as an absolute epoch millis deadline since it
    // is compared with now.
    val maxAge = response.raw().maxAge() ?: response.raw().expires()
    val minAge = response.raw().age()
      ?.coerceAtLeast(0)
      ?: defaultRefreshBackoff
    val now = System.currentTimeMillis()
    // For a cached copy, the backoff counts from the response date: minAge 10000, fetched 4000 ms
    // ago, waits at least 6000.
    val minDelay = if (cacheControl == "only-if-cached") {
      val date = response.raw().date() ?: now
      val age = now - date
      (minAge - age).coerceAtLeast(0)
    } else {
      minAge
    }
    // Never reloads before minDelay, even if already expired: maxAge two seconds past with
    // minDelay 10000 waits 10000.
    val delayTime = if (maxAge != null) {
      (maxAge - now).coerceAtLeast(minDelay)
    } else {
      defaultRefreshInterval
    }
    if (delayTime != null) {
      delay(delayTime)
    }
    return delayTime != null
  } else {
    // The request was unsuccessful.
    throw HttpException(response)
  }
}
